/*
 * Builds deep-link URL strings by appending fixed paths to the shared baseUrl. Task-wide actions
 * go through getActionUrl. The *Link methods go through getTriggerUrl, which adds a folder pair
 * segment, and then append the pair's version as a folderPairVersion query parameter.
 */
package dk.ixmerex.foldersync.deeplinks

import dk.ixmerex.foldersync.domain.models.FolderPairVersion

object DeepLinkGenerator {
    /**
     * Prefix for every URL built here; while it is empty, results are bare paths such as
     * "/task/42".
     */
    private var baseUrl: String = ""

    val tasksUrl
        get() = "$baseUrl/filemanager/tasks"

    fun getTaskUrl(taskId: String) = "$baseUrl/task/${taskId}"

    fun getSyncStartUrl(taskId: String) = getActionUrl(taskId, "sync-start")

    fun getSyncStopUrl(taskId: String) = getActionUrl(taskId, "sync-stop")

    fun getDisableScheduledSyncUrl(taskId: String) = getActionUrl(taskId, "disable-scheduled-sync")

    fun getEnableScheduledSyncUrl(taskId: String) = getActionUrl(taskId, "enable-scheduled-sync")

    fun getBackupDatabaseUrl(taskId: String) = getActionUrl(taskId, "backup-database")

    /**
     * With an empty baseUrl, version intValue 2, pair 5 and log 9 give "/folderpair/2/5/logs/9".
     */
    fun getLogsUrl(folderPairVersion: FolderPairVersion, folderPairId: Int, logId: Int) =
        "$baseUrl/folderpair/${folderPairVersion.intValue}/$folderPairId/logs/$logId"

    fun getSyncStartLink(
        folderPairVersion: FolderPairVersion,
        folderPairId: Int,
        taskId: String
    ) = "${getTriggerUrl(taskId, folderPairId, "sync-start")}?folderPairVersion=${folderPairVersion.intValue}"

    fun getSyncStopLink(
        folderPairVersion: FolderPairVersion,
        folderPairId: Int,
        taskId: String
    ) = "${getTriggerUrl(taskId, folderPairId, "sync-stop")}?folderPairVersion=${folderPairVersion.intValue}"

    fun getDisableScheduledSyncLink(
        folderPairVersion: FolderPairVersion,
        folderPairId: Int,
        taskId: String
    ) = "${getTriggerUrl(
        taskId,
        folderPairId,
        "disable-scheduled-sync"
    )}?folderPairVersion=${folderPairVersion.intValue}"

    fun getEnableScheduledSyncLink(
        folderPairVersion: FolderPairVersion,
        folderPairId: Int,
        taskId: String
    ) = "${getTriggerUrl(
        taskId,
        folderPairId,
        "enable-scheduled-sync"
    )}?folderPairVersion=${folderPairVersion.intValue}"

    /**
     * For task "t1", pair 3 and "sync-stop", a *Link caller gets
     * ".../trigger/t1/folderpair/3/action/sync-stop?folderPairVersion=" followed by the version
     * number.
     */
    private fun getTriggerUrl(taskId: String, folderPairId: Int, action: String) =
        "$baseUrl/trigger/${taskId}/folderpair/${folderPairId}/action/${action}"

    /**
     * Same trigger path without the folder pair segment, used for actions on the whole task.
     */
    private fun getActionUrl(taskId: String, action: String) =
        "$baseUrl/trigger/${taskId}/action/${action}"
}
