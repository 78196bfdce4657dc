/*
 * Declares storage for favorites, each created from a name, a ProviderFile and an optional
 * Account; favorites can be renamed, fetched by id, checked by file and account, listed, or
 * deleted by id, by file and account, or by account id.
 */
package dk.ixmerex.foldersync.database.repo

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.model.Favorite

interface FavoriteRepo {
    fun createFavorite(name: String, account: Account?, fileInfo: ProviderFile): Favorite
    fun updateFavorite(favorite: Favorite, newName: String): Favorite
    fun deleteFavorite(id: Int)
    fun getFavorite(id: Int): Favorite?
    fun deleteFavorite(file: ProviderFile?, account: Account?)
    fun deleteFavoritesByAccountId(accountId: Int)
    fun isFavorite(file: ProviderFile, account: Account?): Boolean
    fun getFavorites(): List<Favorite>
}
