// Replaces the maker's platform flag dk.ixmerex.kotlin.utils.platform.isDesktop: this build is the desktop one.
package dk.ixmerex.kotlin.utils.platform

fun isDesktop(): Boolean = true
