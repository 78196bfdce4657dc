/*
 * Declares storage for automation conditions: list all, create or update, delete, and count how
 * many event links a condition has.
 */
package dk.ixmerex.foldersync.database.repo.automation

import dk.ixmerex.foldersync.database.model.automation.AutomationCondition

interface AutomationConditionRepo {
    fun getItems(): List<AutomationCondition>
    fun createOrUpdate(condition: AutomationCondition): AutomationCondition
    fun delete(condition: AutomationCondition)
    fun getEventLinkCount(condition: AutomationCondition): Long
}
