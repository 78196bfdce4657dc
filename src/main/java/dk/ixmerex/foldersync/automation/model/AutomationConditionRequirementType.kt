/*
 * Chooses whether all conditions or any one of them must hold.
 */
package dk.ixmerex.foldersync.automation.model

enum class AutomationConditionRequirementType {
    All,
    Any,
}
