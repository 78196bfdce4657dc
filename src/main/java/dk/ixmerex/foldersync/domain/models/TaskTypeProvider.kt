/*
 * Contract for any object that reports which TaskType it stands for.
 */
package dk.ixmerex.foldersync.domain.models

interface TaskTypeProvider {
    val taskType: TaskType
}
