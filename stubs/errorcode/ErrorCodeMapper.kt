package errorcode

/**
 * Stand-in: the table from the maker's native media library's error codes to message strings. The
 * codes are defined inside that library, which cannot be had, so no code has a message here and
 * every failure dialog keeps its default text.
 */
object ErrorCodeMapper {
    /** The string resource for an error code, or 0 when there is none. */
    fun messageResId(code: Int): Int = 0
}
