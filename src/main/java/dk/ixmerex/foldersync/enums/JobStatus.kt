/*
 * States a job can be in: pending, working, or failed, cancelled or completed.
 */
package dk.ixmerex.foldersync.enums

enum class JobStatus {
    Pending,
    Working,
    Failed,
    Cancelled,
    Completed
}
