/*
 * Lists the actions a toast can carry; its only one is the manual sync error fix.
 */
package dk.ixmerex.foldersync.domain.uidto

sealed interface ToastAction {
    data object ManualSyncErrorFix : ToastAction
}
