/*
 * Tag kinds for ScheduleIntervalIntValue, matching its At and Every subclasses one to one.
 */
package dk.ixmerex.foldersync.enums

enum class ScheduleIntervalIntValueType {
    At,
    Every
}
