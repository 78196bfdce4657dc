// Replaces the maker's storage-provider library extensions dk.ixmerex.android.providers.file.isHiddenFile
// and sortablePath.
package dk.ixmerex.android.providers.file

/** Dot files count as hidden, as on Unix-like systems. */
fun ProviderFile.isHiddenFile(): Boolean = name.startsWith(".")

/** The path with "/" separators, so sorting is the same on every system. */
fun ProviderFile.sortablePath(): String = path.replace('\\', '/')
