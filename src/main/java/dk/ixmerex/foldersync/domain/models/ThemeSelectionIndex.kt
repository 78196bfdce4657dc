/*
 * Maps an index to a theme, and any value other than 0 or 1, negatives included, yields Light.
 */
package dk.ixmerex.foldersync.domain.models

fun fromIndex(index: Int) = when (index) {
    0 -> ThemeSelection.System
    1 -> ThemeSelection.Dark
    else -> ThemeSelection.Light
}
