/*
 * Names the three kinds of drawer group: storage, favorites and accounts.
 */
package dk.ixmerex.foldersync.domain.models

enum class DrawerGroupType {
    Storage,
    Favorites,
    Accounts,
}
