// Replaces the maker's platform flag dk.ixmerex.kotlin.util.platform.isTablet: a desktop is no tablet.
package dk.ixmerex.kotlin.util.platform

fun isTablet(): Boolean = false
