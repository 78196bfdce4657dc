/*
 * Stores settings keyed by name. upsert inserts a row, or on a name conflict overwrites only the
 * value, then reads the row back by name to learn its id; the ON CONFLICT clause needs a unique
 * constraint on name.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.Setting
import dk.ixmerex.foldersync.database.repo.SettingRepo

/** One row per setting name; upsert replaces the value of an existing name. */
class SettingRepoImpl(private val db: FolderSyncDatabase) : SettingRepo {

    override fun upsert(setting: Setting): Setting {
        db.update(
            "INSERT INTO setting (name, value) VALUES (?, ?) ON CONFLICT(name) DO UPDATE SET value = excluded.value",
            setting.name, setting.value
        )
        setting.id = getByName(setting.name)!!.id
        return setting
    }

    override fun getByName(name: String): Setting? =
        db.query("SELECT * FROM setting WHERE name = ?", name) {
            // A NULL name reads as an empty string.
            Setting(id = it.int("id"), name = it.text("name") ?: "", value = it.text("value"))
        }.firstOrNull()
}
