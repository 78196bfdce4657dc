/*
 * Pairs a task result ID with a deep link string.
 */
package dk.ixmerex.foldersync.tasks

data class TaskResultInfo(
    val taskResultId: String,
    val deepLink: String
)
