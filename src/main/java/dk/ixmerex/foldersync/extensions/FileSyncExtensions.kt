/*
 * Reads a sync comparison tree of FileSyncElement nodes, each pairing a left and a right file with
 * one action per side. logElementTree writes the tree depth-first, one indented line per child.
 * calculateMetaData walks it breadth-first and tallies the actions into a
 * FileSyncAnalysisMetaData. Both start at the root's children, so the root itself is neither
 * logged nor counted.
 */
package dk.ixmerex.foldersync.extensions

import dk.ixmerex.foldersync.domain.models.FileSyncAction
import dk.ixmerex.foldersync.domain.models.FileSyncAnalysisData
import dk.ixmerex.foldersync.domain.models.FileSyncElement
import dk.ixmerex.kotlin.core.logging.AppLog

/**
 * Each level of recursion adds three spaces of indent, so call with depth 0 for the root.
 */
fun FileSyncElement.logElementTree(tag: String, depth: Int) {
    for (child in this.children) {
        AppLog.Logger2.log(
            tag,
            "${if (child.leftFile.isDirectory) "DIR " else "FILE"} ${"   ".repeat(depth)}-> ${child.leftFile.name} # leftAction = ${child.leftAction::class.java.simpleName}, rightAction = ${child.rightAction::class.java.simpleName}"
        )
        child.logElementTree(tag, depth + 1)
    }
}

fun FileSyncAnalysisData.calculateMetaData(): FileSyncAnalysisMetaData {
    val metadata = FileSyncAnalysisMetaData()
    // Walk the tree level by level; only folders present on both sides are descended into
    val elements: MutableList<FileSyncElement> =
        mutableListOf(fileTree)
    while (elements.isNotEmpty()) {
        // Taking from the front makes the list a FIFO queue, so the tree is visited level by
        // level.
        val element = elements.removeAt(0)
        for (child in element.children) {
            when (child.leftAction) {
                is FileSyncAction.Conflict -> metadata.conflicts += 1
                is FileSyncAction.CreateFolder -> metadata.createFolders += 1
                is FileSyncAction.Delete -> {
                    if (child.leftFile.isDirectory) metadata.deleteFolders += 1 else metadata.deleteFiles += 1
                }
                is FileSyncAction.Transfer -> {
                    metadata.transferFiles += 1
                    // A left-side transfer adds the right file's size and a right-side transfer
                    // the left file's. For example, 2048 and 512 bytes give a dataTransfer of
                    // 2560.
                    metadata.dataTransfer += child.rightFile.size
                }
                else -> {}
            }
            when (child.rightAction) {
                is FileSyncAction.Conflict -> {
                    // A conflict on both sides is counted once
                    if (child.leftAction !is FileSyncAction.Conflict) metadata.conflicts += 1
                }
                is FileSyncAction.CreateFolder -> metadata.createFolders += 1
                is FileSyncAction.Delete -> {
                    if (child.rightFile.isDirectory) metadata.deleteFolders += 1 else metadata.deleteFiles += 1
                }
                is FileSyncAction.Transfer -> {
                    metadata.transferFiles += 1
                    metadata.dataTransfer += child.leftFile.size
                }
                else -> {}
            }
            // A child whose left action is Ignore is left out of the totals and not descended
            // into, though its right action was counted above.
            if (child.leftAction !is FileSyncAction.Ignore) {
                // A folder that exists on only one side counts toward totalFiles, and its children
                // are not visited.
                if (child.leftFile.isDirectory && child.rightFile.isDirectory) {
                    metadata.totalFolders += 1
                    elements.add(child)
                } else {
                    metadata.totalFiles += 1
                }
            }
        }
    }
    return metadata
}
