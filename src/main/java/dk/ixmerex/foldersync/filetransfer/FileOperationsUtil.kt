/*
 * Wraps CloudClient calls for folder creation, deletion and single-file transfer. Each of these
 * runs through RetryUtil.retry with a caller-supplied fileRetries count and logs an error before
 * rethrowing. transferFile runs three retried phases in a fixed order. First it renames an
 * existing target, then it deletes or recycles it, then it copies the data by a route chosen from
 * which clients are LocalStorageClient. The first phase passes newExistingFile and resultKey
 * forward in local vars that the last phase reads. Progress goes through createTransferProgress,
 * which turns the library's byte counts into FileTransferProgressInfo for the caller's callback.
 */
package dk.ixmerex.foldersync.filetransfer

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.localstorage.LocalStorageClient
import dk.ixmerex.android.providers.enums.ChecksumAlgorithm
import dk.ixmerex.android.providers.file.LocalProviderFile
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.foldersync.exceptions.FileDeleteException
import dk.ixmerex.foldersync.exceptions.FileMoveToRecycleBinException
import dk.ixmerex.foldersync.exceptions.FileRenameException
import dk.ixmerex.foldersync.exceptions.FileSizeException
import dk.ixmerex.kotlin.core.ProviderOptions
import dk.ixmerex.kotlin.core.logging.Logger
import dk.ixmerex.kotlin.core.logging.classForLog
import dk.ixmerex.kotlin.core.util.RetryUtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object FileOperationsUtil {

    /**
     * Returns the created folder. If creation throws, it returns the folder of that name already
     * found in toFolder, so an existing folder counts as success rather than an error.
     */
    fun createFolder(
        providerOptions: ProviderOptions,
        client: CloudClient,
        toFolder: ProviderFile,
        folderName: String,
        fileRetries: Int
    ): ProviderFile {
        return RetryUtil.retry(fileRetries) {
            try {
                client.createFolder(
                    parentFolder = toFolder,
                    folderName = folderName,
                    providerOptions = providerOptions
                )
            } catch (ex: Exception) {
                // An error from the lookup itself becomes null. The original creation exception,
                // not the lookup one, is then logged and rethrown.
                val folder = try {
                    Logger.info(
                        classForLog(),
                        "Error creating folder - checking if it exists.."
                    )
                    client.getItem(
                        parentFolder = toFolder,
                        findByFileName = folderName,
                        cacheItem = true,
                        providerOptions = providerOptions
                    )
                } catch (lookupException: Exception) {
                    null
                }
                if (folder != null) {
                    folder
                } else {
                    Logger.error(classForLog(), ex, "Error creating folder")
                    throw ex
                }
            }
        }
    }

    /**
     * Puts sourceFile into targetFolder as targetFilename, first renaming or removing existingFile
     * according to prevFileOp. Each phase is a separate RetryUtil.retry call with the same
     * fileRetries. An exception escaping one phase ends the method before the next phase starts.
     * The returned oldItemKey is key, or key plus the rename suffix. transferredData counts bytes
     * moved.
     */
    fun transferFile(
        providerOptions: ProviderOptions,
        cacheDir: File,
        key: String,
        sourceClient: CloudClient,
        targetClient: CloudClient,
        noChecksums: Boolean = false,
        isSha1: Boolean = false,
        isSameAccount: Boolean,
        sourceFile: ProviderFile,
        targetFolder: ProviderFile,
        existingFile: ProviderFile?,
        targetFilename: String,
        prevFileOp: ExistingFileOperation,
        recycleBinFolder: ProviderFile?,
        fileRetries: Int,
        progressCallback: (FileTransferProgressInfo) -> Unit,
        cancellationCallback: () -> Unit
    ): FileTransferResult {
        // Returned as oldItemKey. It gains the same suffix as the renamed file when phase one
        // renames existingFile.
        var resultKey = key
        // Passed to sendFile as existingFile. It stays null after a rename, since the old file
        // then carries a different name. Otherwise it is existingFile, even when phase two deletes
        // or recycles that file.
        var newExistingFile: ProviderFile? = null

        var renamedFileName = ""

        RetryUtil.retry(fileRetries) {
            try {
                // Renaming happens only for RenameExisting with a non-null existingFile. None,
                // DeleteExisting and a null existingFile all take the else branch, which just
                // passes existingFile forward.
                if (existingFile != null && prevFileOp == ExistingFileOperation.RenameExisting) {
                    // The pattern gives a local-time stamp, so report.txt becomes
                    // report.txt.yyyy-MM-dd_HH.mm.ss.foldersync.old with the fields filled in. The
                    // stamp is recomputed on every attempt.
                    val sdf = SimpleDateFormat("yyyy-MM-dd_HH.mm.ss", Locale.getDefault())
                    val timestamp = sdf.format(Date())
                    val extension = ".$timestamp.foldersync.old"
                    renamedFileName = existingFile.name + extension
                    resultKey = key + extension
                    val renameSuccess = targetClient.rename(
                        provider = existingFile,
                        name = renamedFileName,
                        isFile = true,
                        providerOptions = providerOptions
                    )
                    // rename can fail by returning false as well as by throwing. Both cases end in
                    // the catch below, which logs and rethrows so the attempt fails.
                    if (!renameSuccess) {
                        throw FileRenameException("Could not rename existing target file: $renamedFileName")
                    }
                    Logger.info(
                        classForLog(),
                        "Renamed existing target file: $renamedFileName"
                    )
                } else {
                    newExistingFile = existingFile
                }
            } catch (ex: Exception) {
                Logger.error(
                    classForLog(),
                    ex,
                    "Exception when renaming existing target file"
                )
                throw ex
            }
        }

        // The existing file is removed only when a recycle bin folder is given or the target
        // client reports that it deletes before writing. Otherwise a DeleteExisting file stays in
        // place and is still handed to sendFile as newExistingFile. When both conditions hold, the
        // recycle bin wins over plain deletion.
        if (existingFile != null && prevFileOp == ExistingFileOperation.DeleteExisting && (recycleBinFolder != null || targetClient.deleteOldFileBeforeWritingNewFile())) {
            RetryUtil.retry(fileRetries) {
                if (recycleBinFolder != null) {
                    try {
                        // The move uses TransferProgress.empty(), so it sends nothing to the
                        // caller's progressCallback.
                        targetClient.moveFile(
                            fromFile = existingFile,
                            toFile = recycleBinFolder,
                            transferProgress = TransferProgress.empty(),
                            shouldOverwrite = true,
                            providerOptions = providerOptions
                        )
                        Logger.info(
                            classForLog(),
                            "Moved existing target file to recycle bin: ${existingFile.name}"
                        )
                    } catch (ex: Exception) {
                        Logger.error(
                            classForLog(),
                            ex,
                            "Error - moving existing file to recycle bin failed: ${existingFile.name}"
                        )
                        // Only a message goes into the new exception. The original cause is logged
                        // just above but not attached.
                        throw FileMoveToRecycleBinException("Could not move existing target file to recycle bin: ${existingFile.name}")
                    }
                } else {
                    try {
                        targetClient.deletePath(
                            provider = existingFile,
                            providerOptions = providerOptions
                        )
                        Logger.info(
                            classForLog(),
                            "Deleted existing target file: ${existingFile.name}"
                        )
                    } catch (ex: Exception) {
                        Logger.error(
                            classForLog(),
                            ex,
                            "Error - deleting existing file failed: ${existingFile.name}"
                        )
                        // As in the recycle bin branch, the underlying exception is logged and
                        // then replaced by one that carries only a message.
                        throw FileDeleteException("Could not delete existing target file: ${existingFile.name}")
                    }
                }
            }
        }

        // The value of this retry block is the method's result. Each attempt restarts the clock,
        // resets dataTransferred and repeats the branch choice.
        return RetryUtil.retry(fileRetries) {
            try {
                val startTimestamp = System.currentTimeMillis()
                // Starts as one copy of the source size. Only the remote-to-remote branch raises
                // it.
                var dataTransferred = sourceFile.size
                // Branches are tested top to bottom. A both-local pair is caught before the
                // source-local upload branch. A same-account copy is tried only when neither side
                // is local.
                val targetFile = when {
                    targetClient is LocalStorageClient && sourceClient is LocalStorageClient -> {
                        Logger.info(
                            classForLog(),
                            "Copying local file"
                        )
                        val copiedFile = targetClient.copyFile(
                            fromFile = sourceFile,
                            toFolder = targetFolder,
                            newName = targetFilename,
                            transferProgress = createTransferProgress(
                                providerOptions,
                                sourceFile,
                                false,
                                progressCallback
                            ),
                            createIfNotFound = true,
                            providerOptions = providerOptions
                        )
                        // Checksums are read back from the copy on local storage. MD5 is always
                        // computed and SHA1 only when isSha1 is set. The branches with a remote
                        // target compute none here.
                        if (!noChecksums) {
                            copiedFile.md5Checksum = targetClient.getFileChecksumMD5(
                                provider = copiedFile
                            )
                            if (isSha1) {
                                copiedFile.sha1Checksum = targetClient.getFileChecksumSHA1(
                                    provider = copiedFile
                                )
                            }
                        }
                        copiedFile
                    }
                    sourceClient is LocalStorageClient -> {
                        Logger.info(
                            classForLog(),
                            "Transferring local file to remote"
                        )
                        // Upload to a remote target. newExistingFile is null here after a rename
                        // in phase one.
                        targetClient.sendFile(
                            fromFile = sourceFile,
                            toFolder = targetFolder,
                            existingFile = newExistingFile,
                            transferProgress = createTransferProgress(
                                providerOptions,
                                sourceFile,
                                true,
                                progressCallback
                            ),
                            targetFilename = targetFilename,
                            fullResponse = true,
                            providerOptions = providerOptions
                        )
                    }
                    targetClient is LocalStorageClient -> {
                        Logger.info(
                            classForLog(),
                            "Transferring remote file to local"
                        )
                        val copiedFile = sourceClient.getFile(
                            fromFile = sourceFile,
                            toFolder = targetFolder,
                            targetFilename = targetFilename,
                            transferProgress = createTransferProgress(
                                providerOptions,
                                sourceFile,
                                false,
                                progressCallback
                            ),
                            createIfNotFound = true,
                            providerOptions = providerOptions
                        )
                        // The downloaded copy is on local storage, so targetClient computes its
                        // checksums rather than sourceClient.
                        if (!noChecksums) {
                            copiedFile.md5Checksum = targetClient.getFileChecksumMD5(
                                provider = copiedFile
                            )
                            if (isSha1) {
                                copiedFile.sha1Checksum = targetClient.getFileChecksumSHA1(
                                    provider = copiedFile
                                )
                            }
                        }
                        copiedFile
                    }
                    // Only the target client is involved. This copy gets no checksums, and
                    // dataTransferred stays at one source size.
                    isSameAccount && targetClient.supportsCopying() -> {
                        Logger.info(
                            classForLog(),
                            "Copying remote file for same account"
                        )
                        targetClient.copyFile(
                            fromFile = sourceFile,
                            toFolder = targetFolder,
                            newName = targetFilename,
                            transferProgress = createTransferProgress(
                                providerOptions,
                                sourceFile,
                                false,
                                progressCallback
                            ),
                            createIfNotFound = true,
                            providerOptions = providerOptions
                        )
                    }
                    else -> {
                        // remote -> remote transfer
                        Logger.info(
                            classForLog(),
                            "Transferring remote file to remote file"
                        )
                        // The random UUID prefix keeps temp names distinct in cacheDir across
                        // attempts and across transfers that share a targetFilename.
                        val tempFilename = UUID.randomUUID().toString() + "-" + targetFilename
                        // cacheDir is wrapped as a LocalProviderFile so sourceClient.getFile can
                        // write the temp copy there like any local target folder.
                        val cacheFolder = LocalProviderFile.fromFile(
                            file = cacheDir,
                            localFile = null,
                            pathPrefix = true
                        )
                        // The finally block runs even when getFile or sendFile throws, and the
                        // exception still reaches the outer catch.
                        try {
                            val tempProviderFile = sourceClient.getFile(
                                fromFile = sourceFile,
                                toFolder = cacheFolder,
                                targetFilename = tempFilename,
                                transferProgress = createTransferProgress(
                                    providerOptions,
                                    sourceFile,
                                    false,
                                    progressCallback
                                ),
                                createIfNotFound = true,
                                providerOptions = providerOptions
                            )
                            // The source's modification time is copied onto the temp copy before
                            // it becomes sendFile's fromFile. The upload is then given the
                            // source's time rather than the download time.
                            tempProviderFile.modified = sourceFile.modified
                            // Download and upload both report progress keyed on sourceFile, and
                            // the callback tells the two halves apart only by isUpload.
                            val copiedFile = targetClient.sendFile(
                                fromFile = tempProviderFile,
                                toFolder = targetFolder,
                                existingFile = newExistingFile,
                                transferProgress = createTransferProgress(
                                    providerOptions,
                                    sourceFile,
                                    true,
                                    progressCallback
                                ),
                                targetFilename = targetFilename,
                                fullResponse = true,
                                providerOptions = providerOptions
                            )
                            // Bytes cross the network twice, down and then up, so a 10 MB source
                            // counts as 20 MB. This is set only after both steps succeed.
                            dataTransferred = sourceFile.size * 2
                            copiedFile
                        } finally {
                            // The temp file is deleted whether the download and upload succeeded or
                            // failed.
                            // File.delete() reports failure by returning false. That result is only
                            // logged and does not fail the transfer.
                            val deleteTempFile = File(cacheDir, tempFilename).delete()
                            Logger.info(
                                classForLog(),
                                "Deleted temp file after remote->remote transfer: $deleteTempFile"
                            )
                        }
                    }
                }
                // Covers only the successful attempt, including checksum reads and any temp
                // download. It leaves out the rename and delete phases.
                val timeElapsed = System.currentTimeMillis() - startTimestamp
                // A size mismatch fails only when both clients enable size validation. The
                // FileSizeException then goes through the same cleanup catch as any other transfer
                // error.
                if (targetFile.size != sourceFile.size && sourceClient.validateFileSize() && targetClient.validateFileSize()
                ) {
                    Logger.warn(
                        classForLog(),
                        "Error - targetFile size ${targetFile.size} does not match sourceFile size ${sourceFile.size}"
                    )
                    throw FileSizeException("Target file size does not match source file size")
                }
                // Runs after the file is written. Anything it throws is caught below, so the
                // finished target file can be deleted as if it were a partial one.
                cancellationCallback()
                // Success result, with errorLogType always null.
                FileTransferResult(targetFile, resultKey, timeElapsed, dataTransferred, null)
            } catch (ex: Exception) {
                // Leftovers are cleaned up only for clients that delete before writing. They are
                // found by a fresh lookup of targetFilename with cacheItem off, not from the
                // failed call's result.
                if (targetClient.deleteOldFileBeforeWritingNewFile()) {
                    try {
                        val partialFile = targetClient.getItem(
                            parentFolder = targetFolder,
                            findByFileName = targetFilename,
                            cacheItem = false,
                            providerOptions = providerOptions
                        )
                        if (partialFile != null) {
                            targetClient.deletePath(
                                provider = partialFile,
                                providerOptions = providerOptions
                            )
                            Logger.info(
                                classForLog(),
                                "Deleted partially transferred file: $targetFilename"
                            )
                        } else {
                            Logger.info(
                                classForLog(),
                                "Could not get partially transferred file: $targetFilename"
                            )
                        }
                    } catch (cleanupException: Exception) {
                        // Cleanup failures are only logged, so the original exception ex is the
                        // one rethrown.
                        Logger.error(
                            classForLog(),
                            cleanupException,
                            "Deleting partially transferred file failed: $targetFilename"
                        )
                    }
                }
                // The providerOptions object is shared by every call and attempt, and it is reset
                // on each failed attempt but not on success.
                providerOptions.reset()
                Logger.error(classForLog(), ex, "Exception when transferring file")
                throw ex
            }
        }
    }

    /**
     * Deletes a file or folder through the client, logging each failed attempt before rethrowing
     * to RetryUtil.retry.
     */
    fun deleteItem(
        providerOptions: ProviderOptions,
        client: CloudClient,
        file: ProviderFile,
        fileRetries: Int
    ) {
        RetryUtil.retry(fileRetries) {
            try {
                client.deletePath(
                    provider = file,
                    providerOptions = providerOptions
                )
            } catch (ex: Exception) {
                Logger.error(classForLog(), ex, "Exception when deleting file/folder")
                throw ex
            }
        }
    }

    /**
     * Builds a TransferProgress sized from sourceFile whose callback maps progress, totalSize and
     * start into FileTransferProgressInfo. The key is sourceFile.path and filename is
     * sourceFile.name, even for uploads under a different targetFilename. transferFile's key
     * argument is not used here.
     */
    private fun createTransferProgress(
        providerOptions: ProviderOptions,
        sourceFile: ProviderFile,
        isUpload: Boolean,
        progressCallback: (FileTransferProgressInfo) -> Unit
    ): TransferProgress =
        TransferProgress(sourceFile.size, providerOptions) { progress, totalSize, start ->
            progressCallback(
                FileTransferProgressInfo(
                    key = sourceFile.path,
                    totalSize = totalSize,
                    progress = progress,
                    startTimeMs = start,
                    filename = sourceFile.name,
                    isUpload = isUpload
                )
            )
        }


    /**
     * True if either side reports SHA1 as its supported checksum. A client that reports any other
     * algorithm counts as not supporting it.
     */
    fun supportsSha1(sourceClient: CloudClient, targetClient: CloudClient): Boolean {
        return sourceClient.getSupportedCheckSum() == ChecksumAlgorithm.SHA1
                || targetClient.getSupportedCheckSum() == ChecksumAlgorithm.SHA1
    }
}
