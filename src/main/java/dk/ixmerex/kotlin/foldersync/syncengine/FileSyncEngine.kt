/*
 * Runs a computed sync plan against two cloud clients and records the outcome. sync() must be
 * called first, since it sets the lateinit root that folderOf and recycleBin read. It sets the
 * progress totals, makes the root folder if asked, and then walks the element tree depth first.
 * Each element is handled in this order: folder creations and transfers, then its children, then
 * deletions. The createdFolders, failed and recycleBins maps carry state from one element to the
 * next, so a child finds its parent's new folder and a folder delete sees its children's failures.
 * Finally, stale records are removed and errorCount and conflictCount decide the status.
 */
package dk.ixmerex.kotlin.foldersync.syncengine

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairSyncedFile
import dk.ixmerex.foldersync.database.model.v2.SyncLog
import dk.ixmerex.foldersync.database.model.v2.SyncLogItem
import dk.ixmerex.foldersync.database.repo.v2.FolderPairSyncedFileRepo
import dk.ixmerex.foldersync.database.repo.v2.SyncLogsRepo
import dk.ixmerex.foldersync.domain.models.FileSyncAction
import dk.ixmerex.foldersync.domain.models.FileSyncAnalysisData
import dk.ixmerex.foldersync.domain.models.FileSyncCompletionData
import dk.ixmerex.foldersync.domain.models.FileSyncElement
import dk.ixmerex.foldersync.domain.models.FileSyncElementStatus
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.SyncLogType
import dk.ixmerex.foldersync.enums.SyncSource
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.enums.invert
import dk.ixmerex.foldersync.exceptions.FileDeleteException
import dk.ixmerex.foldersync.exceptions.FileMoveToRecycleBinException
import dk.ixmerex.foldersync.exceptions.FileRenameException
import dk.ixmerex.foldersync.exceptions.FileSizeException
import dk.ixmerex.foldersync.extensions.calculateMetaData
import dk.ixmerex.foldersync.filetransfer.ExistingFileOperation
import dk.ixmerex.foldersync.filetransfer.FileOperationsUtil
import dk.ixmerex.foldersync.services.SyncCompletionNotifier
import dk.ixmerex.foldersync.sync.observer.FileSyncObserverService
import dk.ixmerex.foldersync.sync.observer.FileSyncProgress
import dk.ixmerex.kotlin.core.ProviderOptions
import dk.ixmerex.kotlin.core.logging.Logger
import dk.ixmerex.kotlin.core.logging.classForLog
import dk.ixmerex.kotlin.foldersync.syncengine.util.checkCancelled
import dk.ixmerex.kotlin.foldersync.syncengine.util.fileChecksum
import dk.ixmerex.kotlin.foldersync.syncengine.util.getRootFolder
import dk.ixmerex.kotlin.foldersync.syncengine.util.modifiedTime
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Carries out the actions of an analysis (FileSyncAnalysis) on both sides of a V2 folder pair:
 * folders are made before what goes into them, and what is in a folder is deleted before the
 * folder. Every action is written to the sync log as a SyncLogItem, the synced-file records follow
 * the result, and the progress goes to the observer.
 *
 * Cancelling [syncContext] stops the sync with a CancellationException. FileOperationsUtil resets
 * the options it is given when a transfer fails, so every operation gets options of its own, and
 * the sync's own token is never reset.
 */
class FileSyncEngine(
    private val syncContext: ProviderOptions,
    preferences: PreferenceManager,
    private val observerService: FileSyncObserverService,
    syncCompletionNotifier: SyncCompletionNotifier,
    private val syncProgress: FileSyncProgress,
    private val folderPair: FolderPair,
    private val syncLog: SyncLog,
    private val fsLeft: CloudClient,
    private val fsRight: CloudClient,
    private val isSameAccount: Boolean,
    private val syncedFiles: Map<String, FolderPairSyncedFile>,
    private val syncedFilesRepo: FolderPairSyncedFileRepo,
    private val syncLogsRepo: SyncLogsRepo,
    private val tempFolder: File,
) {
    /**
     * When false, updateRecord skips checksums and transfers run with noChecksums set.
     */
    private val useChecksums = !folderPair.syncDisableChecksumCalculation
    /**
     * Worked out once from both clients and used for every transfer and checksum in this sync.
     */
    private val isSha1 = FileOperationsUtil.supportsSha1(fsLeft, fsRight)

    /**
     * Move mode copies one way and deletes the source afterwards.
     */
    private val moveFiles = folderPair.syncModeMoveFiles && folderPair.syncDirection != SyncDirection.TwoWay

    /**
     * Set at the start of sync(). recycleBin and folderOf(root, …) read it, so calling either
     * before sync() throws UninitializedPropertyAccessException.
     */
    private lateinit var root: FileSyncElement

    /**
     * Folders made by this sync, which the elements still hold as stand-ins.
     */
    private val createdFolders = mapOf(
        SyncSource.Left to HashMap<FileSyncElement, ProviderFile>(),
        SyncSource.Right to HashMap<FileSyncElement, ProviderFile>(),
    )

    /**
     * Elements whose action on that side failed.
     */
    private val failed = mapOf(
        SyncSource.Left to HashSet<FileSyncElement>(),
        SyncSource.Right to HashSet<FileSyncElement>(),
    )

    /**
     * One recycle bin folder per side, looked up or made once and then reused for the rest of the
     * sync.
     */
    private val recycleBins = HashMap<SyncSource, ProviderFile>()

    /**
     * Any error outranks conflicts when the final status is chosen.
     */
    private var errorCount = 0
    private var conflictCount = 0

    fun sync(analysis: FileSyncAnalysisData): FileSyncCompletionData {
        root = analysis.fileTree
        val metaData = analysis.calculateMetaData()
        syncProgress.totalFiles.total = metaData.totalFiles.toLong()
        syncProgress.transferFiles.total = metaData.transferFiles.toLong()
        syncProgress.deleteFiles.total = metaData.deleteFiles.toLong()
        syncProgress.deleteFolders.total = metaData.deleteFolders.toLong()
        syncProgress.createFolders.total = metaData.createFolders.toLong()
        syncProgress.dataTransfer.total = metaData.dataTransfer
        syncProgress.conflicts = metaData.conflicts
        // Counts operations, not files. For example, 3 transfers, 2 file deletes, 1 folder delete
        // and 1 folder create give a total of 7.
        syncProgress.overallProgress.total =
            (metaData.transferFiles + metaData.deleteFiles + metaData.deleteFolders + metaData.createFolders).toLong()
        observerService.publishProgress(syncProgress)
        Logger.info(classForLog(), "Syncing folderPair (${folderPair.name}): $metaData")

        // The root is only made in backup mode, where it is the backup folder (which the analysis'
        // counts leave out)
        for (side in SIDES) {
            // Done before the children are walked. folderOf then finds the new root in
            // createdFolders, and the children's target folders resolve to it.
            if (root.action(side) == FileSyncAction.CreateFolder) {
                syncProgress.createFolders.total++
                syncProgress.overallProgress.total++
                val parent = getRootFolder(client(side), folderId(side), "", false, syncContext)
                // A null parent from getRootFolder makes createFolder record a FolderNotFoundError
                // for the root on that side.
                createFolder(root, side, parent)
            }
        }
        // Iterates over a copy of the children list taken at this moment. The root itself is never
        // passed to syncElement, so every element visited there has a parent.
        root.children.toList().forEach { syncElement(it) }
        // A cancel that arrives after the last element throws here, so no records are pruned.
        checkCancelled(syncContext)
        removeStaleRecords()

        // For example, 1 error and 3 conflicts give SyncFailed, while 0 errors and 3 conflicts
        // give SyncConflict.
        val status = when {
            errorCount > 0 -> SyncStatus.SyncFailed
            conflictCount > 0 -> SyncStatus.SyncConflict
            else -> SyncStatus.SyncOK
        }
        Logger.info(classForLog(), "Sync of folderPair (${folderPair.name}) done: $status, errors: $errorCount, conflicts: $conflictCount")
        return FileSyncCompletionData(status)
    }

    private fun syncElement(element: FileSyncElement) {
        checkCancelled(syncContext)
        // Ignore on either side skips the element and its whole subtree. It is not counted in
        // totalFiles and its completion status is left as it was.
        if (element.leftAction is FileSyncAction.Ignore || element.rightAction is FileSyncAction.Ignore) {
            return
        }
        // True only when both sides report a directory. This decides whether totalFiles counts the
        // element, whether its children are walked and whether isOutdated is checked.
        val isFolder = element.leftFile.isDirectory && element.rightFile.isDirectory
        if (!isFolder) {
            syncProgress.totalFiles.incrementProgress()
        }
        // A conflict is counted and logged once with the Left source. Nothing is done on either
        // side, the children are not walked, and no completion status is set.
        if (element.leftAction is FileSyncAction.Conflict || element.rightAction is FileSyncAction.Conflict) {
            conflictCount++
            log(SyncLogType.ConflictingModifications, SyncSource.Left, element.itemKey)
            return
        }

        // Creations and transfers come before the children, so a child's target folder already
        // exists and is registered in createdFolders. Left is always handled before Right.
        for (side in SIDES) {
            when (val action = element.action(side)) {
                // The parent folder may be one made earlier in this sync. If it is missing,
                // createFolder logs FolderNotFoundError.
                FileSyncAction.CreateFolder -> createFolder(element, side, folderOf(element.parent!!, side))
                is FileSyncAction.Transfer -> transfer(element, side, action)
                else -> {}
            }
        }
        if (isFolder) {
            // Walked after creation and before deletion, so a folder is filled after it is made
            // and emptied before it is deleted.
            element.children.toList().forEach { syncElement(it) }
        }
        for (side in SIDES) {
            // Deletes run after the children, so delete() can see which children failed on that
            // side.
            if (element.action(side) == FileSyncAction.Delete) {
                delete(element, side)
            }
        }
        if (element.leftAction == FileSyncAction.None && element.rightAction == FileSyncAction.None) {
            // On both sides and nothing to do: the record is written when missing or out of date
            val synced = syncedFiles[element.itemKey]
            // For a folder, having a record is enough. A file is also compared by modified time
            // and size against the last record.
            if (synced == null || (!isFolder && isOutdated(synced, element.leftFile, element.rightFile))) {
                updateRecord(element, element.leftFile, element.rightFile)
            }
        }
        // Only this element's own failures count here. A child's failure keeps a folder from
        // Completed only when delete() refuses the folder because of it.
        if (element !in failed.getValue(SyncSource.Left) && element !in failed.getValue(SyncSource.Right)) {
            element.completionStatus = FileSyncElementStatus.Completed
        }
        // Published once per element, after all of its work and its subtree are done.
        observerService.publishProgress(syncProgress)
    }

    private fun createFolder(element: FileSyncElement, side: SyncSource, parentFolder: ProviderFile?) {
        // The name comes from the element's file on the side being created.
        val name = element.file(side).name
        if (parentFolder == null) {
            fail(element, side, SyncLogType.FolderNotFoundError, "Parent folder not found")
            return
        }
        try {
            val folder = FileOperationsUtil.createFolder(operationOptions(), client(side), parentFolder, name, FILE_RETRIES)
            createdFolders.getValue(side)[element] = folder
            // The log takes the opposite side, the one the change came from. A folder made on
            // Right is logged with source Left, which matches how transfers and deletes are
            // logged.
            log(SyncLogType.CreatedFolder, side.invert(), element.itemKey)
            syncProgress.createFolders.incrementProgress()
            syncProgress.overallProgress.incrementProgress()
            // The root is not recorded. removeStaleRecords only collects keys below the root, so a
            // root record would be pruned anyway.
            if (element !== root) {
                // The new folder is used for the side just created, and the element's file for the
                // other side.
                updateRecord(element, folderOrFile(element, SyncSource.Left), folderOrFile(element, SyncSource.Right))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it ends the whole sync rather than failing one
            // element.
            throw e
        } catch (e: Exception) {
            // If the failure came from a cancel, this throws instead of counting an error.
            checkCancelled(syncContext)
            syncProgress.createFolders.incrementErrors()
            fail(element, side, SyncLogType.CreateFolderError, e.message ?: "Could not create folder: $name")
        }
    }

    /**
     * Copies the file from the other side to [targetSide], replacing, renaming or recycling the
     * file there as the action says.
     */
    private fun transfer(element: FileSyncElement, targetSide: SyncSource, action: FileSyncAction.Transfer) {
        val sourceSide = targetSide.invert()
        // This is null when the parent is missing on the target side, for example when the
        // parent's own CreateFolder failed and so never entered createdFolders.
        val targetFolder = folderOf(element.parent!!, targetSide)
        if (targetFolder == null) {
            syncProgress.transferFiles.incrementErrors()
            fail(element, targetSide, SyncLogType.FolderNotFoundError, "Target folder not found")
            return
        }
        val sourceFile = element.file(sourceSide)
        // The target's file is used only when the action says one exists there. Otherwise the
        // transfer writes a new file.
        val existingFile = if (action.fileExists) element.file(targetSide) else null
        // For example, an existing file with keepAndRenameExisting set is renamed. An existing
        // file without that flag is deleted, or recycled when recycleBinFolder is set.
        val existingFileOperation = when {
            existingFile == null -> ExistingFileOperation.None
            action.keepAndRenameExisting -> ExistingFileOperation.RenameExisting
            else -> ExistingFileOperation.DeleteExisting
        }
        val options = operationOptions()
        try {
            // Looking up or making the bin can throw. The catch below then turns that into this
            // element's TransferError.
            val recycleBinFolder =
                if (existingFileOperation == ExistingFileOperation.DeleteExisting && folderPair.syncUseRecycleBin) recycleBin(targetSide) else null
            val result = FileOperationsUtil.transferFile(
                providerOptions = options,
                cacheDir = tempFolder,
                key = element.itemKey,
                sourceClient = client(sourceSide),
                targetClient = client(targetSide),
                noChecksums = !useChecksums,
                isSha1 = isSha1,
                isSameAccount = isSameAccount,
                sourceFile = sourceFile,
                targetFolder = targetFolder,
                existingFile = existingFile,
                targetFilename = sourceFile.name,
                prevFileOp = existingFileOperation,
                recycleBinFolder = recycleBinFolder,
                fileRetries = FILE_RETRIES,
                progressCallback = { info ->
                    checkCancelled(syncContext)
                    observerService.updateTransfer(
                        syncProgress, info.key, info.totalSize, info.progress, info.startTimeMs, info.filename, info.isUpload
                    )
                },
                // A cancel that lands once the file is written stops the sync only after the file
                // is logged and recorded below
                cancellationCallback = {}
            )
            // A successful transfer is logged under the source side, together with its byte count
            // and time.
            log(
                SyncLogType.TransferFile,
                sourceSide,
                element.itemKey,
                dataTransferred = result.transferredData,
                dataTransferTimeMs = result.transferTimeMs
            )
            syncProgress.transferFiles.incrementProgress()
            syncProgress.dataTransfer.addProgress(result.transferredData)
            syncProgress.overallProgress.incrementProgress()

            // In move mode no record is written, because deleteMovedSource removes the source and
            // any old record instead.
            if (moveFiles) {
                deleteMovedSource(element, sourceSide, sourceFile)
            } else if (targetSide == SyncSource.Left) {
                // updateRecord takes the left file first, so the new copy goes in the left slot
                // when Left is the target.
                updateRecord(element, result.transferredFile, sourceFile)
            } else {
                updateRecord(element, sourceFile, result.transferredFile)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            checkCancelled(syncContext)
            syncProgress.transferFiles.incrementErrors()
            // For example, a failed rename of the existing file is logged as RenameFileError
            // rather than as a generic TransferError.
            val logType = when (e) {
                is FileRenameException -> SyncLogType.RenameFileError
                is FileMoveToRecycleBinException -> SyncLogType.RecycleBinMoveError
                is FileDeleteException -> SyncLogType.DeletionError
                is FileSizeException -> SyncLogType.FileSizeError
                else -> SyncLogType.TransferError
            }
            fail(element, targetSide, logType, e.message ?: "Could not transfer file: ${sourceFile.name}")
        } finally {
            // The observer's transfer entry is removed whether the transfer succeeded or failed.
            observerService.removeTransfer(syncProgress, sourceFile.path)
        }
    }

    /**
     * Move mode: the source of a copied file is deleted, and the record with it, so that the
     * copy is not taken for a file deleted on the source side later.
     */
    private fun deleteMovedSource(element: FileSyncElement, sourceSide: SyncSource, sourceFile: ProviderFile) {
        // This delete is added to the deleteFiles total as it happens. The overallProgress total
        // and count are left unchanged.
        syncProgress.deleteFiles.total++
        try {
            FileOperationsUtil.deleteItem(operationOptions(), client(sourceSide), sourceFile, FILE_RETRIES)
            log(SyncLogType.DeletedFile, sourceSide.invert(), element.itemKey)
            syncProgress.deleteFiles.incrementProgress()
            // The repository is only touched when a record was loaded for this key at the start.
            if (syncedFiles.containsKey(element.itemKey)) {
                syncedFilesRepo.deleteByFolderPairAndKey(folderPair, element.itemKey)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            checkCancelled(syncContext)
            syncProgress.deleteFiles.incrementErrors()
            // The failure is marked on the source side, so the element is not marked Completed
            // even though the copy exists.
            fail(element, sourceSide, SyncLogType.DeletionError, e.message ?: "Could not delete source file: ${sourceFile.name}")
        }
    }

    /**
     * Deletes the item on [side]; files go to the recycle bin when the pair uses it. A folder is
     * deleted after its content, and kept when some of it could not be deleted.
     */
    private fun delete(element: FileSyncElement, side: SyncSource) {
        val file = element.file(side)
        val progress = if (file.isDirectory) syncProgress.deleteFolders else syncProgress.deleteFiles
        // The failed set holds any failure on that side, not only deletes. For example, if /a/x
        // failed to transfer or delete on Left, deleting folder /a on Left is refused.
        if (file.isDirectory && element.children.any { it in failed.getValue(side) }) {
            progress.incrementErrors()
            fail(element, side, SyncLogType.DeletionError, "Folder not deleted, as some of its content could not be deleted")
            return
        }
        // Folders are always deleted outright. Only files go to the recycle bin.
        val toRecycleBin = !file.isDirectory && folderPair.syncUseRecycleBin
        try {
            if (toRecycleBin) {
                // shouldOverwrite lets a file replace an earlier one of the same name already in
                // the bin.
                client(side).moveFile(
                    fromFile = file,
                    toFile = recycleBin(side),
                    transferProgress = TransferProgress.empty(),
                    shouldOverwrite = true,
                    providerOptions = operationOptions()
                )
            } else {
                FileOperationsUtil.deleteItem(operationOptions(), client(side), file, FILE_RETRIES)
            }
            log(if (file.isDirectory) SyncLogType.DeletedFolder else SyncLogType.DeletedFile, side.invert(), element.itemKey)
            progress.incrementProgress()
            syncProgress.overallProgress.incrementProgress()
            if (syncedFiles.containsKey(element.itemKey)) {
                syncedFilesRepo.deleteByFolderPairAndKey(folderPair, element.itemKey)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            checkCancelled(syncContext)
            progress.incrementErrors()
            // The log type depends on which path was taken: moving to the bin or deleting.
            val logType = if (toRecycleBin) SyncLogType.RecycleBinMoveError else SyncLogType.DeletionError
            fail(element, side, logType, e.message ?: "Could not delete: ${file.name}")
        }
    }

    /**
     * The recycle bin folder in the root of [side], made on first use.
     */
    private fun recycleBin(side: SyncSource): ProviderFile {
        return recycleBins.getOrPut(side) {
            // folderOf finds the root even when it was made in this sync. Any exception here
            // reaches the caller's catch and becomes that element's error.
            val rootFolder = folderOf(root, side)!!
            // An existing bin folder is looked up by name before a new one is made. cacheItem is
            // false on this lookup.
            client(side).getItem(
                parentFolder = rootFolder,
                findByFileName = FileSyncAnalysis.RECYCLE_BIN_FOLDER_NAME,
                cacheItem = false,
                providerOptions = operationOptions()
            ) ?: FileOperationsUtil.createFolder(
                operationOptions(), client(side), rootFolder, FileSyncAnalysis.RECYCLE_BIN_FOLDER_NAME, FILE_RETRIES
            )
        }
    }

    private fun updateRecord(element: FileSyncElement, leftFile: ProviderFile, rightFile: ProviderFile) {
        // Checksums are worked out only for files, and on both sides, before the record copies
        // their md5Checksum and sha1Checksum values.
        if (useChecksums && !leftFile.isDirectory) {
            fileChecksum(fsLeft, leftFile, isSha1)
            fileChecksum(fsRight, rightFile, isSha1)
        }
        // The record loaded at the start is passed along, and is null when there was none for this
        // key.
        syncedFilesRepo.update(
            syncedFiles[element.itemKey],
            folderPair,
            element.itemKey,
            leftFile,
            rightFile,
            leftFile.md5Checksum,
            rightFile.md5Checksum,
            leftFile.sha1Checksum,
            rightFile.sha1Checksum,
        )
    }

    private fun isOutdated(synced: FolderPairSyncedFile, leftFile: ProviderFile, rightFile: ProviderFile): Boolean {
        // Any single difference makes the record outdated. For example, the same size with a new
        // modified time on Right counts.
        return synced.leftModifiedTime != leftFile.modifiedTime() || synced.leftSize != leftFile.size ||
                synced.rightModifiedTime != rightFile.modifiedTime() || synced.rightSize != rightFile.size
    }

    /**
     * Records of items that are on neither side any more. Records under ignored folders stay, as
     * those folders were not looked into.
     */
    private fun removeStaleRecords() {
        val keys = HashSet<String>()
        val ignored = ArrayList<String>()
        // A breadth-first walk below the root, so the root's own key is never collected.
        val elements = ArrayDeque(root.children)
        while (elements.isNotEmpty()) {
            val element = elements.removeFirst()
            keys.add(element.itemKey)
            // The ignored element's own key is kept, but its children are not walked and its path
            // becomes a protected prefix. Only leftAction is checked here.
            if (element.leftAction is FileSyncAction.Ignore) {
                // The trailing slash means "/a" protects "/a/b" but not "/ab".
                ignored.add(element.itemKey + "/")
            } else {
                elements.addAll(element.children)
            }
        }
        // A record is stale when its key is not in the tree and not under an ignored folder. For
        // example, "/old.txt" is stale, while "/a/b" under an ignored "/a" is kept.
        val stale = syncedFiles.keys.filter { key -> key !in keys && ignored.none { key.startsWith(it) } }.toSet()
        // The repository is only called when there is at least one stale key.
        if (stale.isNotEmpty()) {
            syncedFilesRepo.deleteByFolderPairAndKeys(folderPair, stale)
        }
    }

    /**
     * The folder on [side] that the element stands for, when it exists there (now).
     */
    private fun folderOf(element: FileSyncElement, side: SyncSource): ProviderFile? {
        // A folder made in this sync is returned ahead of the element's own file.
        createdFolders.getValue(side)[element]?.let { return it }
        val action = element.action(side)
        // NotFound or CreateFolder with no created folder means the folder does not exist on that
        // side, for example because its creation failed.
        return if (action == FileSyncAction.NotFound || action == FileSyncAction.CreateFolder) null else element.file(side)
    }

    private fun folderOrFile(element: FileSyncElement, side: SyncSource): ProviderFile {
        // Unlike folderOf, this never returns null, since it falls back to the element's file.
        return createdFolders.getValue(side)[element] ?: element.file(side)
    }

    /**
     * Every failure goes through here. It bumps errorCount, blocks Completed for the element,
     * blocks deletion of its parent folder on that side, and publishes progress at once.
     */
    private fun fail(element: FileSyncElement, side: SyncSource, logType: SyncLogType, message: String) {
        Logger.warn(classForLog(), "$logType: ${element.itemKey}: $message")
        errorCount++
        failed.getValue(side).add(element)
        element.completionStatus = FileSyncElementStatus.Error(message)
        // Logged under the opposite side, in the same way as successful operations.
        log(logType, side.invert(), element.itemKey, errorMessage = message)
        observerService.publishProgress(syncProgress)
    }

    private fun log(
        logType: SyncLogType,
        source: SyncSource,
        itemKey: String,
        dataTransferred: Long = 0,
        dataTransferTimeMs: Long = 0,
        errorMessage: String? = null
    ) {
        // Each log item is written to the repository as soon as it happens, not batched.
        syncLogsRepo.createSyncLogItem(
            SyncLogItem(
                syncLog = syncLog,
                logType = logType,
                syncSource = source,
                itemKey = itemKey,
                dataTransferred = dataTransferred,
                dataTransferTimeMs = dataTransferTimeMs,
                errorMessage = errorMessage
            )
        )
    }

    /**
     * Options for one operation; throws CancellationException once the sync is cancelled.
     */
    private fun operationOptions(): ProviderOptions {
        // Every provider call starts with this check, so a cancel takes effect before the next
        // operation.
        checkCancelled(syncContext)
        // Fresh options are created for each operation, so a reset inside FileOperationsUtil never
        // reaches syncContext or another operation.
        return ProviderOptions.create()
    }

    /**
     * Any side other than Left maps to fsRight.
     */
    private fun client(side: SyncSource): CloudClient = if (side == SyncSource.Left) fsLeft else fsRight

    private fun folderId(side: SyncSource): String = if (side == SyncSource.Left) folderPair.leftFolderId else folderPair.rightFolderId

    private fun FileSyncElement.action(side: SyncSource): FileSyncAction = if (side == SyncSource.Left) leftAction else rightAction

    private fun FileSyncElement.file(side: SyncSource): ProviderFile = if (side == SyncSource.Left) leftFile else rightFile

    companion object {
        /**
         * This order makes Left operations run before Right ones at every step.
         */
        private val SIDES = listOf(SyncSource.Left, SyncSource.Right)

        /**
         * Each file operation is tried again this many times after a failure.
         */
        private const val FILE_RETRIES = 2
    }
}
