package dk.ixmerex.foldersync.automation

/**
 * Groups rows under one type, and CategoryTypeComparator sorts on that type.
 */
data class EventPropertyUiCategory(
    val type: EventRelationUiType,
    val items: List<EventPropertyUiDto>
)
