/*
 * Lists the four theme choices that a PreferenceState can hold in its theme field.
 */
package dk.ixmerex.foldersync.configuration

enum class PreferenceTheme {
    FolderSync,
    MaterialYou,
    Classic,
    Monochrome
}
