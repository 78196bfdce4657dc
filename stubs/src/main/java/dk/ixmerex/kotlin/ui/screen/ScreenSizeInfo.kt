// Replaces the maker's dk.ixmerex.kotlin.ui.screen.ScreenSizeInfo: a desktop window counts as a large screen.
package dk.ixmerex.kotlin.ui.screen

object ScreenSizeInfo {
    fun isLargeScreen(): Boolean = true
}
