/*
 * Enumerates the kinds of automation condition, covering network, time of day, folder pair history
 * and sync results, and reports which kinds a desktop build cannot offer.
 */
package dk.ixmerex.foldersync.automation.model

enum class AutomationConditionType {
    SSIDIdentifierIs,
    SSIDIdentifierIsNot,
    ConnectionType,
    TimeBefore,
    TimeAfter,
    FolderPairPreviousSyncNewerThan,
    FolderPairPreviousSyncOlderThan,
    FolderPairPreviousSyncState,
    FolderPair,
    SyncStateIs,
    SyncTransferSizeLessThan,
    SyncTransferSizeMoreThan,
    SyncDeletedFilesLessThan,
    SyncDeletedFilesMoreThan,
    SyncTransferFilesLessThan,
    SyncTransferFilesMoreThan,
    ;

    companion object {
        /**
         * Only the two SSID kinds and ConnectionType are listed.
         */
        fun notAvailableOnDesktop(): List<AutomationConditionType> {
            return listOf(
                SSIDIdentifierIs,
                SSIDIdentifierIsNot,
                ConnectionType,
            )
        }
    }
}
