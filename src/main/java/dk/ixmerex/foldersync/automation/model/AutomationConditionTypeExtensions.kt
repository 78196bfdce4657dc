/*
 * Sorts condition kinds by two flags: whether they use the OR operator, and whether they require a
 * folder pair as input.
 */
package dk.ixmerex.foldersync.automation.model

/**
 * SSIDIdentifierIsNot returns false here, even though SSIDIdentifierIs returns true.
 */
fun AutomationConditionType.useOrOperator(): Boolean {
    return this == AutomationConditionType.SSIDIdentifierIs ||
            this == AutomationConditionType.FolderPair ||
            this == AutomationConditionType.ConnectionType ||
            this == AutomationConditionType.SyncStateIs ||
            this == AutomationConditionType.FolderPairPreviousSyncState
}

/**
 * FolderPair and FolderPairPreviousSyncState are true both here and in useOrOperator.
 */
fun AutomationConditionType.requiresFolderPairInput(): Boolean {
    return this == AutomationConditionType.FolderPair ||
            this == AutomationConditionType.FolderPairPreviousSyncNewerThan ||
            this == AutomationConditionType.FolderPairPreviousSyncOlderThan ||
            this == AutomationConditionType.FolderPairPreviousSyncState
}
