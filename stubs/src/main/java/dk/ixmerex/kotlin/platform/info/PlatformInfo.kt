// Replaces the maker's platform flag dk.ixmerex.kotlin.platform.info.isAlternativeLayout: the desktop
// window uses the standard layout.
package dk.ixmerex.kotlin.platform.info

fun isAlternativeLayout(): Boolean = false
