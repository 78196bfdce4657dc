/*
 * The results an automation event can return: nothing, or cancel the sync.
 */
package dk.ixmerex.foldersync.automation.model

sealed interface AutomationEventResult {
    data object None : AutomationEventResult
    data object CancelSync : AutomationEventResult
}
