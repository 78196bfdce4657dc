package dk.ixmerex.foldersync.tasks

import dk.ixmerex.foldersync.deeplinks.DeepLinkGenerator
import dk.ixmerex.foldersync.domain.models.TaskResult
import java.util.UUID

class FolderSyncTaskResultManager : TaskResultManager {

    /**
     * The shown code never removes entries, so results stay in memory for the life of the
     * instance.
     */
    private val taskResults = mutableMapOf<String, TaskResult>()

    override fun createResultInfo(taskResult: TaskResult): TaskResultInfo {
        // A random UUID keeps result keys separate from the numeric task ids.
        val taskId = UUID.randomUUID().toString()
        putResult(taskId, taskResult)
        return TaskResultInfo(taskId, DeepLinkGenerator.createTaskResultDeepLink(taskId))
    }

    fun putResult(key: String, result: TaskResult) {
        taskResults[key] = result
    }

    fun getResult(key: String): TaskResult? {
        return taskResults[key]
    }
}
