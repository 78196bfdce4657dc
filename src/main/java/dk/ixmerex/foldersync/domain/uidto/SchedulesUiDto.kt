/*
 * Groups schedules with a nullable default id and an optional edited item.
 */
package dk.ixmerex.foldersync.domain.uidto

data class SchedulesUiDto(
    val defaultScheduleId: Int?,
    val schedules: List<ScheduleUiDto>,
    val editItem: ScheduleUiDto? = null,
)
