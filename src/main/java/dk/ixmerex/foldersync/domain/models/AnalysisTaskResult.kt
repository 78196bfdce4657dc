/*
 * Holds one folder pair's sync analysis with its start and completion times, tagged as an
 * analyze-sync task.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.database.model.v2.FolderPair
import java.util.Date

/**
 * completionTime defaults to the moment this object is constructed.
 */
class AnalysisTaskResult(val folderPair: FolderPair, val analysisData: FileSyncAnalysisData, val startTime: Date, val completionTime : Date = Date()) :
    TaskTypeProvider {
    override val taskType = TaskType.ANALYZE_SYNC
}
