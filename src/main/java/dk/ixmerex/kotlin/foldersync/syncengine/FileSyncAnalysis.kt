package dk.ixmerex.kotlin.foldersync.syncengine

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairSyncedFile
import dk.ixmerex.foldersync.database.model.v2.SyncLog
import dk.ixmerex.foldersync.database.model.v2.SyncLogItem
import dk.ixmerex.foldersync.database.repo.v2.SyncLogsRepo
import dk.ixmerex.foldersync.domain.models.FileChangeReason
import dk.ixmerex.foldersync.domain.models.FileIgnoreReason
import dk.ixmerex.foldersync.domain.models.FileSyncAction
import dk.ixmerex.foldersync.domain.models.FileSyncAnalysisData
import dk.ixmerex.foldersync.domain.models.FileSyncElement
import dk.ixmerex.foldersync.domain.models.applyDirectionActions
import dk.ixmerex.foldersync.domain.models.resetDeleteActions
import dk.ixmerex.foldersync.domain.models.resolveEmptyFolders
import dk.ixmerex.foldersync.enums.SyncConflictRule
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.SyncLogType
import dk.ixmerex.foldersync.enums.SyncReplaceFileRule
import dk.ixmerex.foldersync.enums.SyncSource
import dk.ixmerex.foldersync.filetransfer.FileOperationsUtil
import dk.ixmerex.foldersync.sync.fromProviderFile
import dk.ixmerex.kotlin.core.ProviderOptions
import dk.ixmerex.kotlin.core.logging.Logger
import dk.ixmerex.kotlin.core.logging.classForLog
import dk.ixmerex.kotlin.foldersync.syncengine.util.FileSyncV2Filtering
import dk.ixmerex.kotlin.foldersync.syncengine.util.checkCancelled
import dk.ixmerex.kotlin.foldersync.syncengine.util.fileChecksum
import dk.ixmerex.kotlin.foldersync.syncengine.util.getRootFolder
import dk.ixmerex.kotlin.foldersync.syncengine.util.modifiedTime
import dk.ixmerex.kotlin.foldersync.syncengine.util.standInFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Compares the left and the right folder of a V2 folder pair with the records of the last sync and
 * decides, for every item, what is to be done on each side. Nothing is changed on either side.
 *
 * Each element of the tree names the action on its own side: rightAction = Transfer copies the
 * left file to the right. A side without the item holds a stand-in file (same name and kind, the
 * path it would have) and NotFound, CreateFolder or Transfer(fileExists = false) as its action.
 * Keys are paths relative to the pair's folders ("/a/b.txt"); the root's key is "".
 *
 * syncLogsRepo and syncLog are given by a sync (not by an analysis-only run); the backup folder's
 * name is logged to it.
 */
class FileSyncAnalysis(
    private val syncContext: ProviderOptions,
    preferences: PreferenceManager,
    private val syncLogsRepo: SyncLogsRepo? = null,
    private val syncLog: SyncLog? = null,
    private val folderPair: FolderPair,
    private val fsLeft: CloudClient,
    private val fsRight: CloudClient,
    private val syncedFiles: Map<String, FolderPairSyncedFile>,
    private val syncFiltering: FileSyncV2Filtering,
) {
    private val direction = folderPair.syncDirection
    private val useChecksums = !folderPair.syncDisableChecksumCalculation
    private val isSha1 = FileOperationsUtil.supportsSha1(fsLeft, fsRight)

    /**
     * Backup mode copies one way only, so it has a direction only when the pair has one.
     */
    private val backupDirection = if (folderPair.syncModeBackup && direction != SyncDirection.TwoWay) direction else null

    fun analyze(): FileSyncAnalysisData {
        Logger.info(classForLog(), "Analyzing folderPair (${folderPair.name}), direction: $direction")
        val leftRoot = getRootFolder(fsLeft, folderPair.leftFolderId, folderPair.leftFolderDisplayPath, folderPair.syncCreateDeviceFolderIfMissing, syncContext)
        val rightRoot = getRootFolder(fsRight, folderPair.rightFolderId, folderPair.rightFolderDisplayPath, folderPair.syncCreateDeviceFolderIfMissing, syncContext)

        var root = FileSyncElement(ROOT_KEY, FileSyncAction.None, leftRoot, FileSyncAction.None, rightRoot, null)
        if (backupDirection != null) {
            root = backupRoot(leftRoot, rightRoot)
        }
        analyzeFolder(root, root.leftAction == FileSyncAction.None, root.rightAction == FileSyncAction.None)

        if (folderPair.syncDoNotCreateEmptyFolders) {
            root.resolveEmptyFolders()
        }
        return FileSyncAnalysisData(root, backupDirection)
    }

    /**
     * In backup mode the target side is a folder named by the backup pattern (from the time of the
     * analysis) inside the target folder; it is made by the sync when it does not exist.
     */
    private fun backupRoot(leftRoot: ProviderFile, rightRoot: ProviderFile): FileSyncElement {
        val pattern = folderPair.syncModeBackupPattern?.takeIf { it.isNotBlank() } ?: DEFAULT_BACKUP_PATTERN
        val folderName = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
        val toRight = backupDirection == SyncDirection.ToRightFolder
        val targetClient = if (toRight) fsRight else fsLeft
        val targetRoot = if (toRight) rightRoot else leftRoot
        val existing = targetClient.getItem(
            parentFolder = targetRoot,
            findByFileName = folderName,
            cacheItem = false,
            providerOptions = syncContext
        )
        val backupFolder = existing ?: standInFile(targetRoot, folderName, true)
        val targetAction = if (existing == null) FileSyncAction.CreateFolder else FileSyncAction.None
        syncLog?.let {
            syncLogsRepo?.createSyncLogItem(
                SyncLogItem(
                    syncLog = it,
                    logType = SyncLogType.BackupModeFolderName,
                    syncSource = if (toRight) SyncSource.Left else SyncSource.Right,
                    itemKey = folderName
                )
            )
        }
        Logger.info(classForLog(), "Backup mode, backup folder: $folderName")
        return if (toRight) {
            FileSyncElement(ROOT_KEY, FileSyncAction.None, leftRoot, targetAction, backupFolder, null)
        } else {
            FileSyncElement(ROOT_KEY, targetAction, backupFolder, FileSyncAction.None, rightRoot, null)
        }
    }

    private fun analyzeFolder(folder: FileSyncElement, leftExists: Boolean, rightExists: Boolean) {
        checkCancelled(syncContext)
        val leftItems = if (leftExists) list(fsLeft, folder.leftFile) else emptyMap()
        val rightItems = if (rightExists) list(fsRight, folder.rightFile) else emptyMap()
        val names = LinkedHashSet<String>().apply {
            addAll(leftItems.keys)
            addAll(rightItems.keys)
        }
        for (name in names) {
            checkCancelled(syncContext)
            val left = leftItems[name]
            val right = rightItems[name]
            val key = childKey(folder.itemKey, name)
            val leftFile = left ?: standInFile(folder.leftFile, name, right!!.isDirectory)
            val rightFile = right ?: standInFile(folder.rightFile, name, left!!.isDirectory)
            val element = FileSyncElement(key, FileSyncAction.None, leftFile, FileSyncAction.None, rightFile, folder)
            folder.children.add(element)

            val ignoreReason = ignoreReason(folder, name, key, left, right)
            if (ignoreReason != null) {
                element.leftAction = FileSyncAction.Ignore(ignoreReason)
                element.rightAction = FileSyncAction.Ignore(ignoreReason)
            } else if (left != null && right != null && left.isDirectory != right.isDirectory) {
                // A file on one side and a folder on the other: nothing can be copied over either
                Logger.warn(classForLog(), "File and folder with the same name: $key")
                element.leftAction = FileSyncAction.Conflict(FileChangeReason.FirstTimeSeen)
                element.rightAction = FileSyncAction.Conflict(FileChangeReason.FirstTimeSeen)
            } else if (leftFile.isDirectory) {
                analyzeSubFolder(element, left, right)
            } else {
                val (leftAction, rightAction) = fileActions(left, right, syncedFiles[key])
                element.leftAction = leftAction
                element.rightAction = rightAction
            }
            keepParent(element, left != null, right != null)
        }
    }

    private fun analyzeSubFolder(element: FileSyncElement, left: ProviderFile?, right: ProviderFile?) {
        val synced = syncedFiles[element.itemKey] != null
        when {
            left != null && right == null -> {
                element.rightAction = FileSyncAction.NotFound
                if (isDeleteAllowed(SyncSource.Left, synced)) {
                    element.leftAction = FileSyncAction.Delete
                } else {
                    element.applyDirectionActions(direction)
                }
            }
            left == null && right != null -> {
                element.leftAction = FileSyncAction.NotFound
                if (isDeleteAllowed(SyncSource.Right, synced)) {
                    element.rightAction = FileSyncAction.Delete
                } else {
                    element.applyDirectionActions(direction)
                }
            }
        }
        analyzeFolder(element, left != null, right != null)
    }

    /**
     * A folder that is to be deleted on a side is kept when something inside it stays there; a
     * folder missing on a side is made there when something is copied into it.
     */
    private fun keepParent(element: FileSyncElement, leftExists: Boolean, rightExists: Boolean) {
        val parent = element.parent ?: return
        if ((leftExists && parent.leftAction == FileSyncAction.Delete && element.leftAction != FileSyncAction.Delete) ||
            (rightExists && parent.rightAction == FileSyncAction.Delete && element.rightAction != FileSyncAction.Delete)
        ) {
            parent.resetDeleteActions()
        }
        if (element.leftAction.writesInto() || element.rightAction.writesInto()) {
            parent.applyDirectionActions(direction)
        }
    }

    private fun FileSyncAction.writesInto(): Boolean {
        return this is FileSyncAction.Transfer || this == FileSyncAction.CreateFolder
    }

    private fun ignoreReason(folder: FileSyncElement, name: String, key: String, left: ProviderFile?, right: ProviderFile?): FileIgnoreReason? {
        if (folder.parent == null && name == RECYCLE_BIN_FOLDER_NAME) {
            return FileIgnoreReason.FolderSyncRecycleBin
        }
        val excluded = listOfNotNull(left, right).any { syncFiltering.isExcluded(fromProviderFile(it).copy(path = key)) }
        return if (excluded) FileIgnoreReason.NotMatchingFilters else null
    }

    /**
     * The decision for one file: (leftAction, rightAction).
     */
    private fun fileActions(left: ProviderFile?, right: ProviderFile?, synced: FolderPairSyncedFile?): Pair<FileSyncAction, FileSyncAction> {
        val leftChange = left?.let { changeSince(it, synced, SyncSource.Left) }
        val rightChange = right?.let { changeSince(it, synced, SyncSource.Right) }
        return when {
            left != null && right == null -> onlyOnOneSide(SyncSource.Left, synced, leftChange)
            left == null && right != null -> onlyOnOneSide(SyncSource.Right, synced, rightChange).swap()
            synced == null || (leftChange != null && rightChange != null) -> {
                val reason = if (synced == null) FileChangeReason.FirstTimeSeen else leftChange!!
                when {
                    isEqual(left!!, right!!) -> NO_ACTIONS
                    direction == SyncDirection.TwoWay -> conflict(left, right, reason)
                    direction == SyncDirection.ToRightFolder -> replace(left, right)
                    else -> replace(right, left).swap()
                }
            }
            leftChange != null && direction != SyncDirection.ToLeftFolder -> replace(left!!, right!!)
            rightChange != null && direction != SyncDirection.ToRightFolder -> replace(right!!, left!!).swap()
            // Unchanged since the last sync, or changed only on the side a one-way sync writes to
            else -> NO_ACTIONS
        }
    }

    /**
     * The file is on this side only, the other side is the "target". Returns (this side's action,
     * the other side's action).
     */
    private fun onlyOnOneSide(side: SyncSource, synced: FolderPairSyncedFile?, change: FileChangeReason?): Pair<FileSyncAction, FileSyncAction> {
        val writesToOther = direction == SyncDirection.TwoWay || direction != side.target()
        return when {
            // Gone from the other side since the last sync (or never synced, in one-way mode)
            change == null && isDeleteAllowed(side, synced != null) -> FileSyncAction.Delete to FileSyncAction.NotFound
            !writesToOther -> FileSyncAction.None to FileSyncAction.NotFound
            synced != null && change == null && folderPair.syncModeChangedFilesOnly -> FileSyncAction.None to FileSyncAction.NotFound
            else -> FileSyncAction.None to FileSyncAction.Transfer(fileExists = false)
        }
    }

    /**
     * Whether an item on this side only may be deleted there: two-way when it was synced before
     * (so the other side deleted it); one-way when this side is the target, and it was synced
     * before or "delete non-synced files" is on.
     */
    private fun isDeleteAllowed(side: SyncSource, synced: Boolean): Boolean {
        if (!folderPair.syncDeletionEnabled || backupDirection != null) {
            return false
        }
        return when (direction) {
            SyncDirection.TwoWay -> synced
            else -> direction == side.target() && (synced || folderPair.syncAllowDeletionNonSyncedFiles)
        }
    }

    /**
     * Copies source over target by the replace rule. Returns (source action, target action).
     */
    private fun replace(source: ProviderFile, target: ProviderFile): Pair<FileSyncAction, FileSyncAction> {
        val replace = when (folderPair.syncReplaceFileRule) {
            SyncReplaceFileRule.IfNewer -> source.modifiedTime() > target.modifiedTime()
            SyncReplaceFileRule.Never -> false
        }
        return if (replace) FileSyncAction.None to FileSyncAction.Transfer(fileExists = true) else NO_ACTIONS
    }

    /**
     * Both sides changed (or were found different at the first sync): the conflict rule decides.
     */
    private fun conflict(left: ProviderFile, right: ProviderFile, reason: FileChangeReason): Pair<FileSyncAction, FileSyncAction> {
        val leftTime = left.modifiedTime()
        val rightTime = right.modifiedTime()
        val toRight = FileSyncAction.None to FileSyncAction.Transfer(fileExists = true)
        val toLeft = FileSyncAction.Transfer(fileExists = true) to FileSyncAction.None
        val renameToRight = FileSyncAction.None to FileSyncAction.Transfer(fileExists = true, keepAndRenameExisting = true)
        val renameToLeft = FileSyncAction.Transfer(fileExists = true, keepAndRenameExisting = true) to FileSyncAction.None
        val unresolved = FileSyncAction.Conflict(reason) to FileSyncAction.Conflict(reason)
        return when (folderPair.syncConflictRule) {
            SyncConflictRule.Skip -> unresolved
            SyncConflictRule.ConsiderFilesEqual -> NO_ACTIONS
            SyncConflictRule.UseLeftFile -> toRight
            SyncConflictRule.UseRightFile -> toLeft
            SyncConflictRule.Delete -> FileSyncAction.Delete to FileSyncAction.Delete
            // The newer file wins
            SyncConflictRule.OverwriteOldest -> byTime(leftTime, rightTime, toRight, toLeft, unresolved)
            SyncConflictRule.Rename -> byTime(leftTime, rightTime, renameToRight, renameToLeft, unresolved)
            // The older file wins
            SyncConflictRule.OverwriteNewest -> byTime(rightTime, leftTime, toRight, toLeft, unresolved)
            SyncConflictRule.RenameNewest -> byTime(rightTime, leftTime, renameToRight, renameToLeft, unresolved)
        }
    }

    private fun <T> byTime(leftTime: Long, rightTime: Long, leftWins: T, rightWins: T, same: T): T {
        return when {
            leftTime > rightTime -> leftWins
            rightTime > leftTime -> rightWins
            else -> same
        }
    }

    /**
     * How a file differs from its record of the last sync, or null when it does not (or there is
     * no record). A changed time with an unchanged checksum is no change.
     */
    private fun changeSince(file: ProviderFile, synced: FolderPairSyncedFile?, side: SyncSource): FileChangeReason? {
        if (synced == null) {
            return null
        }
        val left = side == SyncSource.Left
        if (file.size != (if (left) synced.leftSize else synced.rightSize)) {
            return FileChangeReason.SizeDifference
        }
        if (file.modifiedTime() == (if (left) synced.leftModifiedTime else synced.rightModifiedTime)) {
            return null
        }
        if (useChecksums) {
            val recorded = when {
                isSha1 && left -> synced.leftChecksumSha1
                isSha1 -> synced.rightChecksumSha1
                left -> synced.leftChecksumMd5
                else -> synced.rightChecksumMd5
            }
            if (recorded != null) {
                return if (checksum(file, side) == recorded) null else FileChangeReason.ChecksumDifference
            }
        }
        return FileChangeReason.ModifiedTimeDifference
    }

    /**
     * Same size and, with checksums on and known on both sides, the same checksum; otherwise the
     * same modified time (to the second, which every provider keeps).
     */
    private fun isEqual(left: ProviderFile, right: ProviderFile): Boolean {
        if (left.size != right.size) {
            return false
        }
        if (useChecksums) {
            val leftChecksum = checksum(left, SyncSource.Left)
            val rightChecksum = checksum(right, SyncSource.Right)
            if (leftChecksum != null && rightChecksum != null) {
                return leftChecksum == rightChecksum
            }
        }
        return left.modified != null && right.modified != null && left.modifiedTime() / 1000 == right.modifiedTime() / 1000
    }

    private fun checksum(file: ProviderFile, side: SyncSource): String? {
        return fileChecksum(if (side == SyncSource.Left) fsLeft else fsRight, file, isSha1)
    }

    private fun list(client: CloudClient, folder: ProviderFile): Map<String, ProviderFile> {
        return client.listFiles(folder, false, syncContext).associateBy { it.name }
    }

    private fun SyncSource.target(): SyncDirection {
        return if (this == SyncSource.Left) SyncDirection.ToLeftFolder else SyncDirection.ToRightFolder
    }

    private fun <A, B> Pair<A, B>.swap(): Pair<B, A> = second to first

    companion object {
        const val ROOT_KEY = ""

        /**
         * Deleted and replaced files are moved here (in the root of each side) when the pair uses
         * the recycle bin; it takes no part in the sync.
         */
        const val RECYCLE_BIN_FOLDER_NAME = ".foldersync.recyclebin"

        const val DEFAULT_BACKUP_PATTERN = "yyyy-MM-dd_HH.mm.ss"

        private val NO_ACTIONS: Pair<FileSyncAction, FileSyncAction> = FileSyncAction.None to FileSyncAction.None

        fun childKey(parentKey: String, name: String): String = "$parentKey/$name"
    }
}
