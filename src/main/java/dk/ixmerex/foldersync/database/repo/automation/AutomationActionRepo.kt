/*
 * Declares storage for automation actions: list all, create or update, delete, and count how many
 * event links an action has.
 */
package dk.ixmerex.foldersync.database.repo.automation

import dk.ixmerex.foldersync.database.model.automation.AutomationAction

interface AutomationActionRepo {
    fun getItems(): List<AutomationAction>
    fun createOrUpdate(action: AutomationAction): AutomationAction
    fun delete(action: AutomationAction)
    fun getEventLinkCount(action: AutomationAction): Long
}
