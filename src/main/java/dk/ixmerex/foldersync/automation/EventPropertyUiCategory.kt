package dk.ixmerex.foldersync.automation

/**
 * Groups rows under one type, and the comparators sort on that type.
 */
data class EventPropertyUiCategory(
    val type: EventRelationUiType,
    val items: List<EventPropertyUiDto>
)
