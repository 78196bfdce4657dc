/*
 * Turns a stored Favorite into a provider file linked to its resolved parent, and derives display
 * text for provider files: extension, modified date and size.
 */
package dk.ixmerex.foldersync.extensions

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.database.model.Favorite
import dk.ixmerex.foldersync.database.repo.FavoriteRepo
import dk.ixmerex.kotlin.core.ProviderOptions

fun Favorite.resolveFavoriteFile(
    favoriteRepo: FavoriteRepo,
    fileClient: CloudClient,
): ProviderFile? {
    val parent = parentId?.let { favoriteRepo.getFavorite(it) }
    // Resolves ancestors first, with one lookup and one fetch for each; no parentId leaves parent
    // null.
    val parentFile = parent?.resolveFavoriteFile(favoriteRepo, fileClient)
    return pathId
        ?.let {
            val item = fileClient.getItem(it, true, ProviderOptions.create())
            item?.displayPath = displayPath
            item?.parent = parentFile
            item
        }
}

val ProviderFile.extension: String
    get() {
        // Text after the last dot, else empty: "a.tar.gz" gives "gz".
        return name.substringAfterLast('.', "")
    }

val ProviderFile.modifiedString: String?
    get() {
        return modified?.formatDateTime()
    }

val ProviderFile.formattedSize: String?
    get() {
        // Directories get null.
        return if (!isDirectory) size.formatFileSize() else null
    }
