package evnorio

/**
 * Returns its input unchanged, for slots needing an Int mapping.
 */
private object IdentityInt : Function1<Int, Int> {
    override fun invoke(value: Int): Int = value
}
