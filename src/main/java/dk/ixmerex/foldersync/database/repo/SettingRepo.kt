/*
 * Declares storage for named settings, which are saved with upsert and looked up by name.
 */
package dk.ixmerex.foldersync.database.repo

import dk.ixmerex.foldersync.database.model.Setting

interface SettingRepo {
    fun upsert(setting: Setting): Setting
    fun getByName(name: String): Setting?
}
