/*
 * Names four folder-pair actions: starting or stopping a sync, and enabling or disabling scheduled
 * sync.
 */
package dk.ixmerex.foldersync.enums

enum class DeepLinkEvent {
    FolderPairSyncStart,
    FolderPairSyncStop,
    FolderPairEnabledScheduledSync,
    FolderPairDisabledScheduledSync
}
