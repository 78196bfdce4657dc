/*
 * Carries an automation event's name, type and optional sync details, and turns them into a map
 * from placeholder tokens to text for substitution.
 */
package dk.ixmerex.foldersync.automation.model

data class AutomationEventContext(
    val eventName: String,
    val eventType: AutomationEventType,
    val syncContext: AutomationSyncContext? = null,
) {
    /**
     * The event name and type keys are always present. Each sync key is added only when
     * syncContext and that field are both non-null, so a null syncContext yields just two entries.
     */
    fun toSubstitutionMap(): Map<String, String> = mutableMapOf(
        "%EVENT_NAME%" to eventName,
        "%EVENT_TYPE%" to eventType.name,
    ).also { metadata ->
        syncContext?.state?.let { metadata["%SYNC_STATUS%"] = it.name }
        syncContext?.folderPair?.name?.let { metadata["%SYNC_FOLDERPAIR_NAME%"] = it }
        syncContext?.filesChanged?.let { metadata["%SYNC_FILES_TRANSFERRED%"] = it.toString() }
        syncContext?.filesDeleted?.let { metadata["%SYNC_FILES_DELETED%"] = it.toString() }
        syncContext?.transferSizeBytes?.let { metadata["%SYNC_FILES_TRANSFER_SIZE%"] = it.toString() }
        syncContext?.syncStartTimeMilliseconds?.let { metadata["%SYNC_START_TIME%"] = it.toString() }
        syncContext?.syncDurationSeconds?.let { metadata["%SYNC_DURATION%"] = it.toString() }
    }
}
