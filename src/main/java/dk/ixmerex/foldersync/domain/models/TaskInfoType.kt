/*
 * Sealed set of task kinds, each carrying its own payload, so a when over TaskInfoType can be
 * exhaustive.
 */
package dk.ixmerex.foldersync.domain.models

sealed interface TaskInfoType {
    data class TransferFiles(
        val count: Int,
        val targetAccountName: String?
    ) : TaskInfoType

    data class AnalyzeFolderPair(
        val folderPairName: String
    ) : TaskInfoType
}
