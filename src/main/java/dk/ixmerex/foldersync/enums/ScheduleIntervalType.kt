/*
 * One constant per ScheduleInterval subclass, which each subclass passes as its enumType.
 */
package dk.ixmerex.foldersync.enums

enum class ScheduleIntervalType {
    Minutes,
    Hourly,
    Daily,
    Weekly,
    Monthly,
    Advanced
}
