package network

/**
 * The apps the TV reported installed (0x510C type 1) and not since uninstalled (type 2).
 */
object PackageRegistry {
    val packages: MutableList<Entry> = ArrayList()

    class Entry {
        var packageName: String = ""
        var appName: String = ""
    }
}
