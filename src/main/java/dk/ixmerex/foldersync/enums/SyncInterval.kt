/*
 * Defines the selectable sync intervals, each tagged with an integer code, and converts an
 * interval to its length in minutes.
 */
package dk.ixmerex.foldersync.enums

import java.io.Serializable

/**
 * Codes differ from ordinals, e.g. Every3Hours has ordinal 2 but code 11, so never derive one from
 * the other.
 */
enum class SyncInterval(val code: Int) : Serializable {
    EveryHour(0),
    Every2Hours(1),
    Every3Hours(11),
    Every4Hours(12),
    Every5Hours(13),
    Every6Hours(2),
    Every8Hours(14),
    Every12Hours(3),
    Daily(4),
    Weekly(5),
    Advanced(6),
    Every5Minutes(7),
    Every15Minutes(8),
    Every30Minutes(9),
    Monthly(10);

    companion object {
        /**
         * Null and Advanced fall through to 60 minutes; Monthly is treated as 30 days, so 60 × 24
         * × 30 = 43200.
         */
        fun getSyncIntervalInMinutes(interval: SyncInterval?): Long {
            return when (interval) {
                Every5Minutes -> 5L
                Every15Minutes -> 15L
                Every30Minutes -> 30L
                EveryHour -> 60L
                Every2Hours -> 60L * 2L
                Every3Hours -> 60L * 3L
                Every4Hours -> 60L * 4L
                Every5Hours -> 60L * 5L
                Every6Hours -> 60L * 6L
                Every8Hours -> 60L * 8L
                Every12Hours -> 60L * 12L
                Daily -> 60L * 24L
                Weekly -> 60L * 24L * 7L
                Monthly -> 60L * 24L * 30L
                else -> 60L
            }
        }
    }
}
