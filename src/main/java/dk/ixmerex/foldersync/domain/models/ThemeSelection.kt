/*
 * Declaration order matches fromIndex, where System is 0 and Dark is 1, so reordering would break
 * that mapping.
 */
package dk.ixmerex.foldersync.domain.models

enum class ThemeSelection {
    System,
    Dark,
    Light
}
