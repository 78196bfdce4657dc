/*
 * Represents a sync schedule as one of six sealed variants; each passes its matching
 * ScheduleIntervalType as enumType, so callers can branch on either form.
 */
package dk.ixmerex.foldersync.enums

sealed class ScheduleInterval(
    val enumType: ScheduleIntervalType,
) {
    /**
     * Minutes and Hourly take an At or Every value rather than a bare Int, so one number can mean
     * a point or a step.
     */
    data class Minutes(val minute: ScheduleIntervalIntValue) : ScheduleInterval(ScheduleIntervalType.Minutes)

    data class Hourly(val hour: ScheduleIntervalIntValue) : ScheduleInterval(ScheduleIntervalType.Hourly)

    data class Daily(val minute: Int, val hour: Int) : ScheduleInterval(ScheduleIntervalType.Daily)

    data class Weekly(val minute: Int, val hour: Int, val daysOfWeek: List<Int>) : ScheduleInterval(ScheduleIntervalType.Weekly)

    data class Monthly(val minute: Int, val hour: Int, val daysOfMonth: List<Int>) : ScheduleInterval(ScheduleIntervalType.Monthly)

    data class Advanced(val cron: String) : ScheduleInterval(ScheduleIntervalType.Advanced)
}
