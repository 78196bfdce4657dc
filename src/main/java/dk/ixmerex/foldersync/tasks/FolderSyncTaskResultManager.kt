/*
 * Keeps task results in an in-memory map keyed by string, and hands out a random UUID key plus a
 * deep link built from it for each new result.
 */
package dk.ixmerex.foldersync.tasks

import dk.ixmerex.foldersync.deeplinks.DeepLinkGenerator
import dk.ixmerex.foldersync.domain.models.TaskTypeProvider
import java.util.UUID

class FolderSyncTaskResultManager : TaskResultRepository {

    /**
     * Entries are never removed, so results stay in memory for the life of the instance.
     */
    private val taskResults = mutableMapOf<String, TaskTypeProvider>()

    override fun createResult(taskResult: TaskTypeProvider): TaskResultInfo {
        // A fresh random UUID per call, so saving the same result twice gives two keys.
        val taskId = UUID.randomUUID().toString()
        saveTask(taskId, taskResult)
        return TaskResultInfo(taskId, DeepLinkGenerator.getTaskUrl(taskId))
    }

    override fun saveTask(key: String, result: TaskTypeProvider) {
        taskResults[key] = result
    }

    override fun loadTask(key: String): TaskTypeProvider? {
        return taskResults[key]
    }
}
