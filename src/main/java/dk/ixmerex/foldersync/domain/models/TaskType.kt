/*
 * ANALYZE_SYNC is the only task type this enum defines.
 */
package dk.ixmerex.foldersync.domain.models

enum class TaskType {
    ANALYZE_SYNC
}
