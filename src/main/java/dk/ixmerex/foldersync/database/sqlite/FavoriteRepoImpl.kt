/*
 * Stores favorite files and folders in the favorite table, each tied to an optional account.
 * createFavorite writes the file together with hidden rows for its ancestors. isFavorite,
 * getFavorites and deletion by file filter on visible = 1, so those hidden rows never show up
 * there.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.model.Favorite
import dk.ixmerex.foldersync.database.repo.FavoriteRepo
import java.sql.ResultSet

/**
 * A favorite keeps the chain of its file's parents as favorites that are not visible (parentId), so
 * that resolveFavoriteFile can give the file its parents back. getFavorites lists the visible ones.
 */
class FavoriteRepoImpl(private val db: FolderSyncDatabase) : FavoriteRepo {

    /**
     * Each row with an account_id costs a separate account lookup through accountRepo, and an id
     * with no account row leaves account null.
     */
    private fun read(rs: ResultSet) = Favorite(
        id = rs.int("id"),
        name = rs.text("name"),
        pathId = rs.text("pathId"),
        displayPath = rs.text("displayPath"),
        visible = rs.bool("visible"),
        account = rs.intOrNull("account_id")?.let { db.accountRepo.getAccount(it) },
        parentId = rs.intOrNull("parentId")
    )

    /**
     * Recurses up file.parent before inserting, so ancestors are written first. For a file with
     * parent P whose own parent is Q, Q goes in with parentId null, then P points at Q, then the
     * file points at P. Only the outermost call uses the given name and visible true, and every
     * call adds new rows even when the same ancestors are already stored.
     */
    private fun insert(name: String, account: Account?, file: ProviderFile, visible: Boolean): Favorite {
        val parent = file.parent?.let { insert(it.name, account, it, false) }
        val id = db.insert(
            "INSERT INTO favorite (name, pathId, displayPath, visible, account_id, parentId) VALUES (?, ?, ?, ?, ?, ?)",
            name, file.path, file.displayPath, visible, account?.id, parent?.id
        )
        return getFavorite(id)!!
    }

    override fun createFavorite(name: String, account: Account?, fileInfo: ProviderFile): Favorite =
        insert(name, account, fileInfo, true)

    override fun updateFavorite(favorite: Favorite, newName: String): Favorite {
        db.update("UPDATE favorite SET name = ? WHERE id = ?", newName, favorite.id)
        favorite.name = newName
        return favorite
    }

    override fun deleteFavorite(id: Int) {
        db.update("DELETE FROM favorite WHERE id = ?", id)
    }

    override fun getFavorite(id: Int): Favorite? =
        db.query("SELECT * FROM favorite WHERE id = ?", id) { read(it) }.firstOrNull()

    override fun deleteFavorite(file: ProviderFile?, account: Account?) {
        // SQLite's IS treats two NULLs as equal, so a null file or account matches rows whose
        // pathId or account_id is NULL.
        db.update("DELETE FROM favorite WHERE visible = 1 AND pathId IS ? AND account_id IS ?", file?.path, account?.id)
    }

    override fun deleteFavoritesByAccountId(accountId: Int) {
        db.update("DELETE FROM favorite WHERE account_id = ?", accountId)
    }

    override fun isFavorite(file: ProviderFile, account: Account?): Boolean =
        db.count("SELECT COUNT(*) FROM favorite WHERE visible = 1 AND pathId = ? AND account_id IS ?", file.path, account?.id) > 0

    override fun getFavorites(): List<Favorite> =
        db.query("SELECT * FROM favorite WHERE visible = 1 ORDER BY name COLLATE NOCASE") { read(it) }
}
