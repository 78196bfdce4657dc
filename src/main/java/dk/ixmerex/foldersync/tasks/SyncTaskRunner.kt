package dk.ixmerex.foldersync.tasks

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.enums.TransferFileAction

/**
 * stopTask identifies a task by its task ID, not by task result ID.
 */
interface SyncTaskRunner {
    
    /**
     * Run Sync on a folder pair
     * @param folderPair Folder Pair configuration
     * @param taskResultCallback Callback receiving the task result info
     */
    fun runSync(folderPair: FolderPair, taskResultCallback: (TaskResultInfo) -> Unit)

    /**
     * Stop a running task
     * @param taskId Task ID
     */
    fun stopTask(taskId: Int)

    /**
     * Transfer a file from one side to another
     * @param leftAccount Account on left side
     * @param rightAccount Account on right side
     * @param allFiles List of files
     * @param targetFolder Folder to transfer the files to
     * @param action Action to carry out with file
     * @param onSuccess Callback to run on success
     * @param onError Callback to run when done, with the error text (empty without error)
     */
    fun transferFile(
        leftAccount: Account?,
        rightAccount: Account?,
        allFiles: List<ProviderFile>,
        targetFolder: ProviderFile,
        action: TransferFileAction,
        onSuccess: (ProviderFile) -> Unit,
        onError: (String) -> Unit
    )
}
