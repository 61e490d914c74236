package network

import java.util.function.Predicate

/**
 * Matches the registry entries of one package, for removing them when the TV reports it
 * uninstalled.
 */
class PackageRemovalPredicate(private val packageName: String) : Predicate<PackageRegistry.Entry> {
    override fun test(entry: PackageRegistry.Entry) = entry.packageName == packageName
}
