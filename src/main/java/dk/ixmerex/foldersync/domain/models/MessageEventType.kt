/*
 * Defines a closed set of message events; because the interface is sealed, a when over it can be
 * exhaustive without an else branch.
 */
package dk.ixmerex.foldersync.domain.models

sealed interface MessageEventType {
    /**
     * Only Syncing and Error carry data; every other event is a stateless singleton.
     */
    data class Syncing(val name: String) : MessageEventType
    data object SyncInProgress : MessageEventType
    data object AnalysisInProgress : MessageEventType
    data object ConnectionNotAllowed : MessageEventType
    data object TrialVersionInfo : MessageEventType
    data object OperationNotSupported : MessageEventType
    data object OperationCompleted : MessageEventType
    data class Error(val errorEventType: ErrorEventType) : MessageEventType
    data object LoginSuccess : MessageEventType
    data object SharingNotSupported : MessageEventType
    data object CopiedToClipboard : MessageEventType
    data object ExportSuccessful : MessageEventType
}
