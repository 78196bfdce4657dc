/*
 * Holds one immutable snapshot of the user's appearance, language, tray, startup, menu and sync
 * settings; to change a value, make a new instance with the data class's copy.
 */
package dk.ixmerex.foldersync.configuration

import dk.ixmerex.foldersync.domain.models.ThemeSelection

data class PreferenceState(
    val theme: PreferenceTheme,
    val themeLightSelection: ThemeSelection,
    val language: String,
    val showBottomMenuTitles: Boolean,
    val closeToTray: Boolean,
    val alwaysShowTrayIcon: Boolean,
    val startMinimizedToTray: Boolean,
    val launchOnLogin: Boolean,
    val mainMenuCollapsed: Boolean,
    val syncDisabled: Boolean
)
