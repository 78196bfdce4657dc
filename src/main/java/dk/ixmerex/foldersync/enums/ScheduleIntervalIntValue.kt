/*
 * Tags an integer as At or Every; subclasses keep the value private and expose it only through
 * intValue.
 */
package dk.ixmerex.foldersync.enums

sealed class ScheduleIntervalIntValue(val intValue: Int, val enumType: ScheduleIntervalIntValueType) {
    data class At(private val value: Int) : ScheduleIntervalIntValue(value, ScheduleIntervalIntValueType.At)

    data class Every(private val value: Int) : ScheduleIntervalIntValue(value, ScheduleIntervalIntValueType.Every)
}
