/*
 * Two layouts for showing a list: List or Tile.
 */
package dk.ixmerex.foldersync.enums

enum class UiListMode {
    List,
    Tile
}
