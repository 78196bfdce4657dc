// Replaces the maker's platform flag dk.ixmerex.kotlin.platform.runtime.isDesktop: this build is the desktop one.
package dk.ixmerex.kotlin.platform.runtime

fun isDesktop(): Boolean = true
