/*
 * The three log outcomes of an automation event: none, success or failure.
 */
package dk.ixmerex.foldersync.automation.model

enum class AutomationEventLogStatus {
    None,
    Success,
    Failure,
}
