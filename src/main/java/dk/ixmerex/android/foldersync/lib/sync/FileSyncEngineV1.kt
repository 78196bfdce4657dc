package dk.ixmerex.android.foldersync.lib.sync

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.file.LocalProviderFile
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.android.providers.file.isHiddenFile
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.database.model.SyncLog
import dk.ixmerex.foldersync.database.model.SyncedFile
import dk.ixmerex.foldersync.database.repo.SyncRuleRepo
import dk.ixmerex.foldersync.database.repo.SyncedFileRepo
import dk.ixmerex.foldersync.enums.InstantSyncType
import dk.ixmerex.foldersync.enums.SyncLogType
import dk.ixmerex.foldersync.enums.SyncRuleReplaceFile
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.enums.SyncType
import dk.ixmerex.foldersync.exceptions.FileSizeException
import dk.ixmerex.foldersync.exceptions.FileRenameException
import dk.ixmerex.foldersync.exceptions.LocalFolderNotFoundException
import dk.ixmerex.foldersync.exceptions.RemoteFolderNotFoundException
import dk.ixmerex.foldersync.exceptions.SyncFailedException
import dk.ixmerex.foldersync.filetransfer.ExistingFileOperation
import dk.ixmerex.foldersync.filetransfer.FileOperationsUtil
import dk.ixmerex.foldersync.services.SyncCompletionNotifier
import dk.ixmerex.foldersync.sync.SyncManager
import dk.ixmerex.foldersync.sync.fromProviderFile
import dk.ixmerex.foldersync.sync.observer.FileSyncObserverService
import dk.ixmerex.foldersync.sync.observer.FileSyncProgress
import dk.ixmerex.foldersync.sync.observer.FileSyncProgressAction
import dk.ixmerex.kotlin.core.ProviderOptions
import dk.ixmerex.kotlin.core.logging.SyncLogTag
import dk.ixmerex.kotlin.core.logging.SyncLogger
import dk.ixmerex.kotlin.foldersync.syncengine.FileSyncAnalysis
import dk.ixmerex.kotlin.foldersync.syncengine.util.FileSyncV2Filtering
import dk.ixmerex.kotlin.foldersync.syncengine.util.checkCancelled
import dk.ixmerex.kotlin.foldersync.syncengine.util.modifiedTime
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Syncs a V1 folder pair: the device folder (sdFolder, through the local client) and the account's
 * folder (remoteFolder, through the remote client), one folder at a time, deciding each item by the
 * pair's sync type, rules and the records of the last sync (SyncedFile, keyed by the local path).
 *
 * A file on one side only is copied to the other side, or, when it is unchanged since the last sync
 * and the other side deleted it, deleted too if the pair syncs deletions. A file changed on one side
 * replaces the other by the replace rule; changed on both sides (or different at the first sync) of
 * a two-way pair, the conflict rule decides. Counters and status go into the sync log, every action
 * is logged as a child of it through the sync manager, and the progress goes to the observer.
 * Cancelling [syncJob] stops the sync with a CancellationException.
 */
class FileSyncEngineV1(
    private val syncManager: SyncManager,
    private val observerService: FileSyncObserverService,
    private val syncProgress: FileSyncProgress,
    private val syncedFileRepo: SyncedFileRepo,
    private val syncRuleRepo: SyncRuleRepo,
    private val preferences: PreferenceManager,
    syncCompletionNotifier: SyncCompletionNotifier,
    private val folderPair: FolderPair,
    private val syncJob: ProviderOptions,
    private val localClient: CloudClient,
    private val remoteClient: CloudClient,
    private val syncLog: SyncLog,
    private val instantSyncTrigger: String?,
    private val instantSyncType: InstantSyncType,
) {
    private val syncType = folderPair.syncType ?: SyncType.NotSet
    private val twoWay = syncType == SyncType.TwoWay
    private val backupScheme = folderPair.useBackupScheme && !twoWay
    private val moveFiles = folderPair.deleteFilesAfterSync && !twoWay
    private val useMd5 = folderPair.useMd5Checksum
    private val fileMasks = folderPair.fileMasks?.split(',', ';', '|')
        ?.map { it.trim() }?.filter { it.isNotEmpty() }
        ?.map { mask ->
            val pattern = mask.map { c -> if (c == '*') ".*" else if (c == '?') "." else Regex.escape(c.toString()) }
            Regex(pattern.joinToString(""), RegexOption.IGNORE_CASE)
        }
        ?: emptyList()
    private lateinit var filtering: FileSyncV2Filtering
    private val recycleBins = HashMap<Side, ProviderFile>()
    private var errorCount = 0
    private var conflictCount = 0

    private enum class Side { Local, Remote }

    /**
     * A folder of the pair: the item on each side, null where it does not exist (yet).
     */
    private class Node(val parent: Node?, val name: String, val relPath: String, var local: ProviderFile?, var remote: ProviderFile?)

    fun start() {
        SyncLogger.info(SyncLogTag.of(this), "Syncing folderPair (${folderPair.name}), type: $syncType, instant: $instantSyncType")
        if (syncType == SyncType.NotSet) {
            throw SyncFailedException(SyncStatus.SyncFailed)
        }
        filtering = FileSyncV2Filtering.fromSyncRules(syncRuleRepo.getSyncRulesListByFolderPairId(folderPair.id))
        syncedFileRepo.loadSyncedFileInfoForFolderPair(folderPair)

        val sdFolder = folderPair.sdFolder ?: ""
        val remoteFolder = folderPair.remoteFolder ?: ""
        var localRoot = localClient.getItem(sdFolder, true, options())
        if (localRoot == null && folderPair.createDeviceFolderIfMissing && File(sdFolder).mkdirs()) {
            localRoot = localClient.getItem(sdFolder, true, options())
        }
        if (localRoot == null) {
            throw LocalFolderNotFoundException(sdFolder)
        }
        val remoteRoot = remoteClient.getItem(remoteFolder, true, options()) ?: throw RemoteFolderNotFoundException(remoteFolder)
        val root = if (backupScheme) backupRoot(localRoot, remoteRoot) else Node(null, "", "", localRoot, remoteRoot)

        val trigger = instantSyncTrigger
        if (trigger != null && !backupScheme && syncInstant(root, trigger)) {
            SyncLogger.info(SyncLogTag.of(this), "Instant sync of: $trigger")
        } else {
            syncFolder(root)
        }
        checkCancelled(syncJob)

        syncLog.status = when {
            errorCount > 0 -> SyncStatus.SyncFailed
            conflictCount > 0 -> SyncStatus.SyncConflict
            else -> SyncStatus.SyncOK
        }
        syncProgress.conflicts = conflictCount
        observerService.publishProgress(syncProgress)
        SyncLogger.info(
            SyncLogTag.of(this),
            "Sync of folderPair (${folderPair.name}) done: ${syncLog.status}, errors: $errorCount, conflicts: $conflictCount"
        )
    }

    /**
     * The backup scheme copies one way into a folder named by the pattern (from the time of this
     * sync) inside the target folder.
     */
    private fun backupRoot(localRoot: ProviderFile, remoteRoot: ProviderFile): Node {
        val pattern = folderPair.backupSchemePattern?.takeIf { it.isNotBlank() } ?: FileSyncAnalysis.DEFAULT_BACKUP_PATTERN
        val folderName = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
        log(SyncLogType.BackupModeFolderName, folderName)
        return if (syncType == SyncType.ToRemoteFolder) {
            val folder = FileOperationsUtil.createFolder(options(), remoteClient, remoteRoot, folderName, FILE_RETRIES)
            Node(null, "", "", localRoot, folder)
        } else {
            val folder = FileOperationsUtil.createFolder(options(), localClient, localRoot, folderName, FILE_RETRIES)
            Node(null, "", "", folder, remoteRoot)
        }
    }

    /**
     * Syncs only the item at the local path [trigger] (changed or deleted), when its folder is on
     * both sides. Returns false when it cannot, so that the whole pair is synced instead.
     */
    private fun syncInstant(root: Node, trigger: String): Boolean {
        val rootPath = File(root.local!!.path).absolutePath
        val path = File(trigger).absolutePath
        if (!path.startsWith(rootPath + File.separator)) {
            return false
        }
        val segments = path.substring(rootPath.length + 1).split(File.separatorChar).filter { it.isNotEmpty() }
        if (segments.isEmpty()) {
            return false
        }
        var node = root
        for (segment in segments.dropLast(1)) {
            val local = localClient.getItem(node.local!!, segment, false, options()) ?: return false
            val remote = remoteClient.getItem(node.remote!!, segment, false, options()) ?: return false
            node = Node(node, segment, node.relPath + "/" + segment, local, remote)
        }
        val name = segments.last()
        syncEntry(
            node, name,
            localClient.getItem(node.local!!, name, false, options()),
            remoteClient.getItem(node.remote!!, name, false, options())
        )
        return true
    }

    private fun syncFolder(node: Node) {
        checkCancelled(syncJob)
        syncProgress.syncAction = FileSyncProgressAction.CheckingFolder(node.relPath.ifEmpty { "/" })
        observerService.publishProgress(syncProgress)
        val localItems = node.local?.let { list(localClient, it) } ?: emptyMap()
        val remoteItems = node.remote?.let { list(remoteClient, it) } ?: emptyMap()
        val names = LinkedHashSet<String>().apply {
            addAll(localItems.keys)
            addAll(remoteItems.keys)
        }
        for (name in names) {
            syncEntry(node, name, localItems[name], remoteItems[name])
        }
    }

    private fun syncEntry(parent: Node, name: String, local: ProviderFile?, remote: ProviderFile?) {
        checkCancelled(syncJob)
        if (local == null && remote == null) {
            return
        }
        val relPath = parent.relPath + "/" + name
        if (isExcluded(parent, name, relPath, local, remote)) {
            return
        }
        if (local != null && remote != null && local.isDirectory != remote.isDirectory) {
            conflictCount++
            log(SyncLogType.ConflictingModifications, relPath, "File and folder with the same name")
            return
        }
        if ((local ?: remote)!!.isDirectory) {
            if (folderPair.syncSubFolders) {
                syncSubFolder(Node(parent, name, relPath, local, remote))
            }
        } else {
            syncFile(parent, name, relPath, local, remote)
        }
    }

    private fun isExcluded(parent: Node, name: String, relPath: String, local: ProviderFile?, remote: ProviderFile?): Boolean {
        if ((parent.parent == null && name == FileSyncAnalysis.RECYCLE_BIN_FOLDER_NAME) || name.startsWith(TEMP_FILE_PREFIX)) {
            return true
        }
        val files = listOfNotNull(local, remote)
        if (!folderPair.syncHiddenFiles && files.any { it.isHiddenFile() }) {
            return true
        }
        if (fileMasks.isNotEmpty() && !files.first().isDirectory && fileMasks.none { it.matches(name) }) {
            return true
        }
        return files.any { filtering.isExcluded(fromProviderFile(it).copy(path = relPath)) }
    }

    private fun syncSubFolder(node: Node) {
        val local = node.local
        val remote = node.remote
        val record = record(node.parent!!, node.name, local)
        if (local != null && remote != null) {
            syncFolder(node)
            if (record == null) {
                updateRecord(null, local, remote)
            }
            return
        }
        val side = if (local != null) Side.Local else Side.Remote
        val deleteAllowed = isDeleteAllowed(side, record != null)
        if (!deleteAllowed && !writesTo(side.other())) {
            // A one-way target's own folder: nothing to do
            return
        }
        try {
            if (!deleteAllowed && !folderPair.ignoreEmptyFolders) {
                ensureFolder(node, side.other())
            }
            syncFolder(node)
            val folder = node.file(side)!!
            if (deleteAllowed && node.file(side.other()) == null) {
                // Deleted on the other side since the last sync: deleted here too once its content
                // is gone (what changed since then was copied over, and keeps the folder)
                if (client(side).listFiles(folder, false, options()).isEmpty()) {
                    FileOperationsUtil.deleteItem(options(), client(side), folder, FILE_RETRIES)
                    log(if (side == Side.Local) SyncLogType.DeletedLocalFolder else SyncLogType.DeletedRemoteFolder, node.relPath)
                    syncProgress.deleteFolders.incrementProgress()
                    syncedFileRepo.deleteByFolderPairAndPath(folderPair, localFile(node.parent, node.name, local))
                }
            } else if (node.local != null && node.remote != null) {
                updateRecord(record, node.local!!, node.remote!!)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            checkCancelled(syncJob)
            val logType = when {
                !deleteAllowed -> SyncLogType.Error
                side == Side.Local -> SyncLogType.LocalDeletionError
                else -> SyncLogType.RemoteDeletionError
            }
            fail(node.relPath, logType, e)
        }
    }

    private fun syncFile(parent: Node, name: String, relPath: String, local: ProviderFile?, remote: ProviderFile?) {
        syncLog.incrementFilesChecked()
        syncProgress.totalFiles.incrementProgress()
        syncProgress.syncAction = FileSyncProgressAction.CheckingFile(name)
        val record = record(parent, name, local)
        val localChanged = local != null && record != null && isChanged(local, record, Side.Local)
        val remoteChanged = remote != null && record != null && isChanged(remote, record, Side.Remote)
        when {
            local != null && remote == null -> onOneSide(parent, relPath, Side.Local, local, record, localChanged)
            local == null && remote != null -> onOneSide(parent, relPath, Side.Remote, remote, record, remoteChanged)
            record == null || (localChanged && remoteChanged) -> when {
                isEqual(local!!, remote!!) -> updateRecord(record, local, remote)
                twoWay -> conflict(parent, relPath, local, remote, record)
                syncType == SyncType.ToRemoteFolder -> replace(parent, relPath, Side.Local, local, remote, record)
                else -> replace(parent, relPath, Side.Remote, remote, local, record)
            }
            localChanged && writesTo(Side.Remote) -> replace(parent, relPath, Side.Local, local!!, remote!!, record)
            remoteChanged && writesTo(Side.Local) -> replace(parent, relPath, Side.Remote, remote!!, local!!, record)
            // Unchanged since the last sync, or changed only on the side a one-way sync writes to
            else -> {}
        }
    }

    /**
     * The file is on [side] only.
     */
    private fun onOneSide(parent: Node, relPath: String, side: Side, file: ProviderFile, record: SyncedFile?, changed: Boolean) {
        when {
            record != null && !changed && isDeleteAllowed(side, true) -> deleteFile(parent, relPath, side, file)
            !writesTo(side.other()) -> {}
            record != null && !changed && folderPair.onlySyncChanged -> {}
            else -> transfer(parent, relPath, side, file, null, record, false)
        }
    }

    /**
     * Copies [source] over [target] when the replace rule lets it.
     */
    private fun replace(parent: Node, relPath: String, sourceSide: Side, source: ProviderFile, target: ProviderFile, record: SyncedFile?) {
        when (folderPair.syncRuleReplaceFile) {
            SyncRuleReplaceFile.Always -> transfer(parent, relPath, sourceSide, source, target, record, false)
            SyncRuleReplaceFile.IfNewer -> if (source.modifiedTime() > target.modifiedTime()) {
                transfer(parent, relPath, sourceSide, source, target, record, false)
            }
            // No one to ask during a sync: left as a conflict
            SyncRuleReplaceFile.PromptUser -> {
                conflictCount++
                log(SyncLogType.ConflictingModifications, relPath)
            }
            else -> {}
        }
    }

    /**
     * Both sides of a two-way pair changed (or were found different at the first sync).
     */
    private fun conflict(parent: Node, relPath: String, local: ProviderFile, remote: ProviderFile, record: SyncedFile?) {
        val localTime = local.modifiedTime()
        val remoteTime = remote.modifiedTime()
        when {
            folderPair.syncRuleConflict == SyncRuleReplaceFile.UseLocalFile ->
                transfer(parent, relPath, Side.Local, local, remote, record, false)
            folderPair.syncRuleConflict == SyncRuleReplaceFile.UseRemoteFile ->
                transfer(parent, relPath, Side.Remote, remote, local, record, false)
            folderPair.syncRuleConflict == SyncRuleReplaceFile.ConsiderFilesEqual -> updateRecord(record, local, remote)
            // The newer file wins; with Rename the older one is kept under a new name
            (folderPair.syncRuleConflict == SyncRuleReplaceFile.OverwriteOldest ||
                folderPair.syncRuleConflict == SyncRuleReplaceFile.Rename) && localTime != remoteTime -> {
                val rename = folderPair.syncRuleConflict == SyncRuleReplaceFile.Rename
                if (localTime > remoteTime) {
                    transfer(parent, relPath, Side.Local, local, remote, record, rename)
                } else {
                    transfer(parent, relPath, Side.Remote, remote, local, record, rename)
                }
            }
            else -> {
                conflictCount++
                log(SyncLogType.ConflictingModifications, relPath)
            }
        }
    }

    /**
     * Copies [source] from [sourceSide] into the folder on the other side, replacing (or renaming)
     * [existing] there, and writes the record of the pair of files.
     */
    private fun transfer(
        parent: Node,
        relPath: String,
        sourceSide: Side,
        source: ProviderFile,
        existing: ProviderFile?,
        record: SyncedFile?,
        renameExisting: Boolean,
    ) {
        val targetSide = sourceSide.other()
        val targetClient = client(targetSide)
        val existingFileOperation = when {
            existing == null -> ExistingFileOperation.None
            renameExisting -> ExistingFileOperation.RenameExisting
            else -> ExistingFileOperation.DeleteExisting
        }
        val useTempFile = folderPair.useTempFiles
        val targetFilename = if (useTempFile) TEMP_FILE_PREFIX + source.name else source.name
        syncProgress.transferFiles.total++
        try {
            val targetFolder = ensureFolder(parent, targetSide)
            val recycleBinFolder =
                if (existingFileOperation == ExistingFileOperation.DeleteExisting && folderPair.useRecycleBin) recycleBin(targetSide) else null
            var transferred = try {
                FileOperationsUtil.transferFile(
                    providerOptions = ProviderOptions.create(),
                    cacheDir = File(preferences.tempDir),
                    key = relPath,
                    sourceClient = client(sourceSide),
                    targetClient = targetClient,
                    noChecksums = !useMd5,
                    isSha1 = false,
                    isSameAccount = false,
                    sourceFile = source,
                    targetFolder = targetFolder,
                    existingFile = existing,
                    targetFilename = targetFilename,
                    prevFileOp = existingFileOperation,
                    recycleBinFolder = recycleBinFolder,
                    fileRetries = FILE_RETRIES,
                    progressCallback = { info ->
                        checkCancelled(syncJob)
                        observerService.updateTransfer(
                            syncProgress, info.key, info.totalSize, info.progress, info.startTimeMs, info.filename, info.isUpload
                        )
                    },
                    // A cancel that lands once the file is written stops the sync only after the
                    // file is renamed, logged and recorded below
                    cancellationCallback = {}
                ).also { syncLog.addDataTransferred(it.transferredData) }.transferredFile
            } catch (e: FileSizeException) {
                // With the size check off, the file written is kept as it is
                if (!folderPair.disableFileSizeCheck) throw e
                targetClient.getItem(targetFolder, targetFilename, false, ProviderOptions.create()) ?: throw e
            }
            if (useTempFile) {
                // The temporary file takes the file's name once it is complete
                if (existing != null && existingFileOperation == ExistingFileOperation.DeleteExisting &&
                    recycleBinFolder == null && !targetClient.deleteOldFileBeforeWritingNewFile()
                ) {
                    FileOperationsUtil.deleteItem(ProviderOptions.create(), targetClient, existing, FILE_RETRIES)
                }
                if (!targetClient.rename(transferred, source.name, true, ProviderOptions.create())) {
                    throw FileRenameException("Could not rename temporary file: ${transferred.name}")
                }
                transferred = targetClient.getItem(targetFolder, source.name, false, ProviderOptions.create()) ?: transferred
            }
            log(if (targetSide == Side.Remote) SyncLogType.Uploaded else SyncLogType.Downloaded, relPath)
            syncLog.incrementFilesSynced()
            syncProgress.transferFiles.incrementProgress()
            syncProgress.dataTransfer.addProgress(source.size)

            if (moveFiles) {
                FileOperationsUtil.deleteItem(options(), client(sourceSide), source, FILE_RETRIES)
                log(if (sourceSide == Side.Local) SyncLogType.DeletedLocalFile else SyncLogType.DeletedRemoteFile, relPath)
                syncLog.incrementFilesDeleted()
                syncedFileRepo.deleteByFolderPairAndPath(folderPair, localFile(parent, source.name, null))
            } else if (targetSide == Side.Remote) {
                updateRecord(record, source, transferred)
            } else {
                updateRecord(record, transferred, source)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            checkCancelled(syncJob)
            syncProgress.transferFiles.incrementErrors()
            fail(relPath, if (e is FileSizeException) SyncLogType.FileSizeError else SyncLogType.TransferError, e)
        } finally {
            observerService.removeTransfer(syncProgress, source.path)
        }
    }

    /**
     * Deletes the file on [side] (into the recycle bin when the pair uses it), with its record.
     */
    private fun deleteFile(parent: Node, relPath: String, side: Side, file: ProviderFile) {
        syncProgress.deleteFiles.total++
        try {
            if (folderPair.useRecycleBin) {
                client(side).moveFile(file, recycleBin(side), TransferProgress.empty(), true, options())
            } else {
                FileOperationsUtil.deleteItem(options(), client(side), file, FILE_RETRIES)
            }
            log(if (side == Side.Local) SyncLogType.DeletedLocalFile else SyncLogType.DeletedRemoteFile, relPath)
            syncLog.incrementFilesDeleted()
            syncProgress.deleteFiles.incrementProgress()
            syncedFileRepo.deleteByFolderPairAndPath(folderPair, localFile(parent, file.name, if (side == Side.Local) file else null))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            checkCancelled(syncJob)
            syncProgress.deleteFiles.incrementErrors()
            fail(relPath, if (side == Side.Local) SyncLogType.LocalDeletionError else SyncLogType.RemoteDeletionError, e)
        }
    }

    /**
     * The folder of [node] on [side], made there (with the folders above it) when missing.
     */
    private fun ensureFolder(node: Node, side: Side): ProviderFile {
        node.file(side)?.let { return it }
        val parentFolder = ensureFolder(node.parent!!, side)
        val folder = FileOperationsUtil.createFolder(options(), client(side), parentFolder, node.name, FILE_RETRIES)
        if (side == Side.Local) node.local = folder else node.remote = folder
        syncProgress.createFolders.incrementProgress()
        return folder
    }

    /**
     * The recycle bin folder in the pair's folder on [side], made on first use.
     */
    private fun recycleBin(side: Side): ProviderFile {
        return recycleBins.getOrPut(side) {
            val root = (if (side == Side.Local) folderPair.sdFolder else folderPair.remoteFolder) ?: ""
            val rootFolder = client(side).getItem(root, true, options())
                ?: throw if (side == Side.Local) LocalFolderNotFoundException(root) else RemoteFolderNotFoundException(root)
            FileOperationsUtil.createFolder(options(), client(side), rootFolder, FileSyncAnalysis.RECYCLE_BIN_FOLDER_NAME, FILE_RETRIES)
        }
    }

    /**
     * Whether an item on [side] only may be deleted there: two-way when it was synced before (so
     * the other side deleted it); one-way when [side] is the target and it was synced before.
     */
    private fun isDeleteAllowed(side: Side, synced: Boolean): Boolean {
        if (!folderPair.syncDeletions || backupScheme || !synced) {
            return false
        }
        return twoWay || !writesTo(side.other())
    }

    private fun writesTo(side: Side): Boolean {
        return twoWay || (side == Side.Remote) == (syncType == SyncType.ToRemoteFolder)
    }

    /**
     * Whether the file differs from the record of the last sync: by modified time, or by MD5 when
     * the pair compares checksums and the record has one.
     */
    private fun isChanged(file: ProviderFile, record: SyncedFile, side: Side): Boolean {
        val local = side == Side.Local
        if (useMd5) {
            val recorded = if (local) record.md5Checksum else record.remoteChecksum
            if (recorded != null) {
                return checksum(file, side) != recorded
            }
        }
        return file.modifiedTime() != (if (local) record.modifiedTime else record.remoteModifiedTime)
    }

    /**
     * Same size and, with checksums on and both sides giving one, the same MD5; otherwise the same
     * modified time (to the second, which every provider keeps).
     */
    private fun isEqual(local: ProviderFile, remote: ProviderFile): Boolean {
        if (local.size != remote.size) {
            return false
        }
        if (useMd5) {
            val localChecksum = checksum(local, Side.Local)
            val remoteChecksum = checksum(remote, Side.Remote)
            if (localChecksum != null && remoteChecksum != null) {
                return localChecksum == remoteChecksum
            }
        }
        return local.modified != null && remote.modified != null && local.modifiedTime() / 1000 == remote.modifiedTime() / 1000
    }

    private fun checksum(file: ProviderFile, side: Side): String? {
        return file.md5Checksum ?: try {
            client(side).getFileChecksumMD5(file)
        } catch (e: Exception) {
            null
        }.also { file.md5Checksum = it }
    }

    private fun updateRecord(record: SyncedFile?, local: ProviderFile, remote: ProviderFile) {
        val localChecksum = if (useMd5 && !local.isDirectory) {
            checksum(remote, Side.Remote)
            checksum(local, Side.Local)
        } else {
            null
        }
        syncedFileRepo.update(record, folderPair, local, remote, true, localChecksum)
    }

    /**
     * The record of the item [name] in [parent], found by its local path.
     */
    private fun record(parent: Node, name: String, local: ProviderFile?): SyncedFile? {
        return syncedFileRepo.getSyncedFileByPath(localFile(parent, name, local))
    }

    /**
     * The local file, or one standing for it at the path it would have.
     */
    private fun localFile(parent: Node, name: String, local: ProviderFile?): ProviderFile {
        return local ?: LocalProviderFile.fromFile(File(localPath(parent), name), null, true)
    }

    private fun localPath(node: Node): String {
        return node.local?.path ?: File(localPath(node.parent!!), node.name).path
    }

    private fun list(client: CloudClient, folder: ProviderFile): Map<String, ProviderFile> {
        return client.listFiles(folder, false, options()).associateBy { it.name }
    }

    private fun fail(relPath: String, logType: SyncLogType, e: Exception) {
        SyncLogger.e(SyncLogTag.of(this), e, "$logType: $relPath")
        errorCount++
        log(logType, relPath, e.message ?: e.javaClass.simpleName)
        observerService.publishProgress(syncProgress)
    }

    private fun log(logType: SyncLogType, name: String, entry: String? = null) {
        syncManager.addSyncLogMessage(syncLog, logType, name, entry)
    }

    /**
     * Options for one operation: FileOperationsUtil resets the options it is given when an
     * operation fails, so the sync's own token is never handed out.
     */
    private fun options(): ProviderOptions {
        checkCancelled(syncJob)
        return ProviderOptions.create()
    }

    private fun client(side: Side): CloudClient = if (side == Side.Local) localClient else remoteClient

    private fun Side.other(): Side = if (this == Side.Local) Side.Remote else Side.Local

    private fun Node.file(side: Side): ProviderFile? = if (side == Side.Local) local else remote

    companion object {
        /**
         * Each file operation is tried again this many times after a failure.
         */
        private const val FILE_RETRIES = 2

        /**
         * With temp files on, a file is written under this prefix and renamed when complete; such
         * files take no part in a sync.
         */
        private const val TEMP_FILE_PREFIX = ".fs_temp_"
    }
}
