/*
 * Models drawer rows as a sealed set of account, storage and favorite entries. Each entry passes a
 * display title and a selection flag to the shared base.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.android.providers.file.StorageLocation
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.model.Favorite

sealed class DrawerItem(
    val title: String,
    val isSelected: Boolean
) {
    data class AccountItem(
        val account: Account,
        val selected: Boolean
    ) : DrawerItem(account.name, selected)

    /**
     * A null displayName yields an empty title, not a fallback label; favorites follow the same
     * rule for a null name.
     */
    data class SdCardItem(
        val storage: StorageLocation,
        val selected: Boolean
    ) : DrawerItem(storage.displayName ?: "", selected)

    data class FavoriteItem(
        val favorite: Favorite,
        val selected: Boolean
    ) : DrawerItem(favorite.name?: "", selected)
}
