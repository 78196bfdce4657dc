/*
 * Small string helpers for display capitalisation and for making sure paths start or end with a
 * separator.
 */
package dk.ixmerex.foldersync.extensions

import java.io.File
import java.util.Locale

/**
 * Only the first character changes, titlecased under the default locale. An empty string comes
 * back unchanged.
 */
fun String.capitalize(): String {
    return this.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(
            Locale.getDefault()
        ) else it.toString()
    }
}

fun String.prefixWithSlash(): String {
    return when {
        startsWith("/") -> this
        else -> "/$this"
    }
}

fun String.suffixWithSlash(): String {
    return when {
        endsWith("/") -> this
        else -> "$this/"
    }
}

/**
 * Gives one leading and one trailing slash, so "a/b" becomes "/a/b/" and "/" stays "/".
 */
fun String.normalizeWithSlashes(): String {
    return this.prefixWithSlash().suffixWithSlash()
}

/**
 * Uses the platform separator from File, not a hard-coded "/".
 */
fun String.ensureTrailingSeparator(): String {
    val separator = File.separator
    return if (this.endsWith(separator)) {
        this
    } else {
        "${this}${separator}"
    }
}
