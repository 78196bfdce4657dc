/*
 * Mutable counter of progress toward a total, plus an error count, all changed in place by its
 * increment methods.
 */
package dk.ixmerex.foldersync.sync.observer

/**
 * Reports sync state
 */
data class FileSyncCountProgress(
    var total: Long,
    var progress: Long,
    var errors: Int = 0
) {

    fun incrementProgress() {
        progress++
    }

    fun incrementErrors() {
        errors++
    }

    fun addProgress(add: Long) {
        progress += add
    }

}
