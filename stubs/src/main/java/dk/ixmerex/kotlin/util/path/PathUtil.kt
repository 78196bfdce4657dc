// Replaces the maker's dk.ixmerex.kotlin.util.path.ensureTrailingSlash.
package dk.ixmerex.kotlin.util.path

fun ensureTrailingSlash(path: String): String = if (path.endsWith("/")) path else "$path/"
