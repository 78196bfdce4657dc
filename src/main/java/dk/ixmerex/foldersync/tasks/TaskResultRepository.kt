/*
 * Keeps task types under task result IDs; loadTask returns null when none is stored for an ID.
 */
package dk.ixmerex.foldersync.tasks

import dk.ixmerex.foldersync.domain.models.TaskTypeProvider

interface TaskResultRepository {
    fun createResult(taskType: TaskTypeProvider): TaskResultInfo
    fun saveTask(taskResultId: String, taskType: TaskTypeProvider)
    fun loadTask(taskResultId: String): TaskTypeProvider?
}
