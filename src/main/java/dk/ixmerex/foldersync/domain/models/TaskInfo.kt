/*
 * Holds one task's id, kind and mutable outcome, where status starts as Pending and errorMessage
 * stays null until set.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.enums.JobStatus
import dk.ixmerex.kotlin.core.ProviderOptions

data class TaskInfo(
    val taskId: Int,
    var errorMessage: String? = null,
    var status: JobStatus = JobStatus.Pending,
    val type: TaskInfoType,
    val cancellationToken: ProviderOptions = ProviderOptions.create()
)
