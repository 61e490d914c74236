package update

/**
 * Keeps the screens that follow the update state. A screen adds itself while it is shown and
 * removes itself when it is destroyed.
 */
class UpdateManager private constructor() {

    /** Marks a screen that follows the update state. */
    interface Listener

    private val listeners = mutableListOf<Listener>()

    fun addListener(listener: Listener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    companion object {
        @JvmField
        val PriorityItem = UpdateManager()
    }
}
