/*
 * Converts between five-field cron strings and the typed ScheduleInterval choices, and computes
 * when a folder pair or a list of cron schedules should next run. parseScheduleInterval tests the
 * string against the regex patterns in a fixed order and falls back to Advanced. toCronExpression
 * writes a form back that the same patterns accept again. Next-run times are built in a given time
 * zone with Joda-Time; local times that fall in a daylight-saving gap are pushed forward one hour
 * before conversion.
 */
package dk.ixmerex.foldersync.extensions

import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule
import dk.ixmerex.foldersync.enums.ScheduleInterval
import dk.ixmerex.foldersync.enums.ScheduleIntervalIntValue
import dk.ixmerex.foldersync.enums.SyncInterval
import dk.ixmerex.foldersync.exceptions.NotSupportedCronExpression
import dk.ixmerex.kotlin.util.cron.CronParser
import dk.ixmerex.kotlin.core.logging.Logger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

private val minutesPattern = "^(((\\*/(15|30|45|60))|([0-9]|[1-5][0-9]))( \\*){4})\$".toRegex()
private val hourlyPattern =
    "^((0 )+((\\*/([0-9]|[1-9][0-9]))|([0-9]|1[0-9]|2[0-3]))( \\*){3})\$".toRegex()
private val dailyPattern = "^(([0-9]|[1-5][0-9]) +([0-9]|1[0-9]|2[0-3]))( \\*){3}\$".toRegex()
private val weeklyPattern =
    "^(([0-9]|[1-5][0-9]) +([0-9]|1[0-9]|2[0-3]))( \\*){2}( (([0-6]+)(,\\s*[0-6]+){0,6}))\$".toRegex()
private val monthlyPattern =
    "^(([0-9]|[1-5][0-9]) +([0-9]|1[0-9]|2[0-3]))( (([1-9]|[12][0-9]|3[01])(,\\s*([1-9]|[12][0-9]|3[01])){0,30})( \\*){2})\$".toRegex()

/**
 * Returns Advanced holding the original string whenever no pattern matches or a field fails to
 * parse as an integer, so no input is ever rejected.
 */
fun String.parseScheduleInterval(): ScheduleInterval {
    return when {
        this.matches(minutesPattern) -> {
            val minutePart = this.split(" ")[0]
            if (minutePart.contains("/")) {
                val interval = minutePart.substringAfterLast("/").toIntOrNull()
                if (interval != null) {
                    ScheduleInterval.Minutes(ScheduleIntervalIntValue.Every(interval))
                } else {
                    ScheduleInterval.Advanced(this)
                }
            } else {
                val minute = minutePart.toIntOrNull()
                if (minute != null) {
                    ScheduleInterval.Minutes(ScheduleIntervalIntValue.At(minute))
                } else {
                    ScheduleInterval.Advanced(this)
                }
            }
        }

        this.matches(hourlyPattern) -> {
            val hourPart = this.split(" ")[1]
            if (hourPart.contains("/")) {
                val interval = hourPart.substringAfterLast("/").toIntOrNull()
                if (interval != null) {
                    ScheduleInterval.Hourly(ScheduleIntervalIntValue.Every(interval))
                } else {
                    ScheduleInterval.Advanced(this)
                }
            } else {
                val hour = hourPart.toIntOrNull()
                if (hour != null) {
                    // A fixed hour at minute 0 is returned as a daily schedule rather than
                    // Hourly(At).
                    ScheduleInterval.Daily(0, hour)
                } else {
                    ScheduleInterval.Advanced(this)
                }
            }
        }

        this.matches(dailyPattern) -> {
            val parts = this.split(" ")
            val minute = parts[0].toIntOrNull()
            val hour = parts[1].toIntOrNull()
            if (minute != null && hour != null) {
                ScheduleInterval.Daily(minute, hour)
            } else {
                ScheduleInterval.Advanced(this)
            }
        }

        this.matches(weeklyPattern) -> {
            val parts = this.split(" ")
            val minute = parts[0].toIntOrNull()
            val hour = parts[1].toIntOrNull()
            // A space after a comma or between fields leaves an empty or wrong part, whose null
            // parse sends the string to Advanced, as for the daily pattern.
            val daysOfWeek = parts[4].split(",").map { it.toIntOrNull() ?: return ScheduleInterval.Advanced(this) }
            if (minute != null && hour != null) {
                ScheduleInterval.Weekly(minute, hour, daysOfWeek)
            } else {
                ScheduleInterval.Advanced(this)
            }
        }

        this.matches(monthlyPattern) -> {
            val parts = this.split(" ")
            val minute = parts[0].toIntOrNull()
            val hour = parts[1].toIntOrNull()
            // The days of the month are in the third field, for example "30 8 1,15 * *" gives
            // Monthly(30, 8, [1, 15]).
            val daysOfMonth = parts[2].split(",").map { it.toIntOrNull() ?: return ScheduleInterval.Advanced(this) }
            if (minute != null && hour != null) {
                ScheduleInterval.Monthly(minute, hour, daysOfMonth)
            } else {
                ScheduleInterval.Advanced(this)
            }
        }

        else -> ScheduleInterval.Advanced(this)
    }
}

@Throws(NotSupportedCronExpression::class)
fun ScheduleInterval.toCronExpression(): String {
    // Produces strings in the shapes parseScheduleInterval recognises, for example Weekly(30, 8,
    // [3, 1]) gives "30 8 * * 1,3", which parses back to Weekly.
    return when (this) {
        is ScheduleInterval.Minutes -> {
            if (minute is ScheduleIntervalIntValue.Every) {
                val interval = minute.intValue
                "*/$interval * * * *"
            } else {
                val value = minute.intValue.toString()
                "$value * * * *"
            }
        }

        is ScheduleInterval.Hourly -> {
            if (hour is ScheduleIntervalIntValue.Every) {
                val interval = hour.intValue
                "0 */$interval * * *"
            } else {
                val value = hour.intValue.toString()
                "0 $value * * *"
            }
        }

        is ScheduleInterval.Daily -> {
            val minutes = minute.toString()
            val hours = hour.toString()
            "$minutes $hours * * *"
        }

        is ScheduleInterval.Weekly -> {
            val minutes = minute.toString()
            val hours = hour.toString()
            // Sorting makes the output independent of the order in which the days were stored.
            val daysOfWeek = daysOfWeek.sorted().joinToString(",")
            "$minutes $hours * * $daysOfWeek"
        }

        is ScheduleInterval.Monthly -> {
            val minutes = minute.toString()
            val hours = hour.toString()
            val daysOfMonth = daysOfMonth.sorted().joinToString(",")
            "$minutes $hours $daysOfMonth * *"
        }

        is ScheduleInterval.Advanced -> {
            // Advanced returns its stored string unchanged, without any validation.
            this.cron
        }
    }
}

fun getQuarterHourMinutes(): List<Int> {
    return listOf(0, 15, 30, 45)
}

fun getQuarterMinutesExcludingZero(): List<Int> {
    return listOf(15, 30, 45)
}

/**
 * Covers the same 0 to 23 range that the hour fields of the patterns accept.
 */
fun getHoursOfDay(): List<Int> {
    return (0..23).toList()
}

fun getPeriodOptions(): List<Int> {
    return listOf(1, 2, 3, 4, 5, 6, 8, 12)
}

/**
 * Matches the day range 1 to 31 that monthlyPattern accepts.
 */
fun getDaysOfMonth(): List<Int> {
    return (1..31).toList()
}

/**
 * Uses the current time and the device default zone; calculateNextRun takes both as parameters
 * instead.
 */
fun FolderPair.getNextRunTime(): DateTime? {
    val now = DateTime.now()
    val timeZone = DateTimeZone.getDefault()
    return calculateNextRun(
        this,
        now,
        timeZone
    )
}

fun calculateNextRun(folderPair: FolderPair, now: DateTime, timeZone: DateTimeZone): DateTime? {
    when (folderPair.syncInterval) {
        SyncInterval.Advanced -> {
            // The flags are read by position: indices 0 to 6 select ISO days of week 1 to 7, and
            // indices 7 to 30 select hours 0 to 23.
            val advancedSyncDefinition = folderPair.advancedSyncDefinition ?: ByteArray(6)
            val bools = ArrayUtil.toBooleanArray(advancedSyncDefinition)
            val days = mutableListOf<Int>()
            val hours = mutableListOf<Int>()
            bools.forEachIndexed { index, selected ->
                if (selected && index in 0..6) {
                    days.add((index + 1))
                } else if (selected && index in 7..30) {
                    hours.add(index - 7)
                }
            }
            // Without at least one day and one hour there is no time to schedule, so the result is
            // null.
            if (days.isEmpty() || hours.isEmpty()) {
                return null
            }

            // Builds every day and hour combination within the current week at minute 0. For
            // example, if now is Wednesday 10:00 and the selection is Monday at hour 9, this
            // week's Monday 09:00 is already past, so it moves to next Monday 09:00.
            val nextRunTimes = days.flatMap { day ->
                hours.mapNotNull { hour ->
                    try {
                        // Set the day of week and hour
                        val nextRun = LocalDateTime(now.millis, timeZone)
                            .withHourOfDay(hour)
                            .withMinuteOfHour(0).withDayOfWeek(day).let {
                                if (timeZone.isLocalDateTimeGap(it)) it.plusHours(1) else it
                            }.toDateTime(timeZone)
                        if (nextRun.isBefore(now)) {
                            nextRun.plusWeeks(1)
                        } else {
                            nextRun
                        }
                    } catch (e: Exception) {
                        // A candidate that throws is logged and dropped, so the remaining
                        // combinations can still produce a result.
                        Logger.error("ScheduleExtensions", e, "Error parsing time")
                        null
                    }
                }
            }.sorted()

            // After sorting, the first element is the earliest upcoming run, or null if every
            // candidate failed.
            return nextRunTimes.firstOrNull()
        }

        else -> {
            val lastRun = folderPair.lastRun?.time
            // This works out to lastRun plus the interval. With a 60-minute interval and a last
            // run 10 minutes ago, the result is 60 − 10 minutes from now, which is 50 minutes
            // ahead.
            val nextRun =
                SyncInterval.getSyncIntervalInMinutes(folderPair.syncInterval).times(60)
                    .times(1000)
                    .minus((if (lastRun != null) now.millis - lastRun else -1L))
                    .plus(now.millis)
            // An overdue pair is scheduled one minute from now instead of at a past time.
            return if (nextRun <= now.millis) {
                now.plusMinutes(1)
            } else {
                DateTime(nextRun)
            }
        }
    }
}

fun List<FolderPairSchedule>.findNextSchedule(now: DateTime = DateTime.now()) =
    findEarliestSchedule(this, now, DateTimeZone.getDefault())

/**
 * Pairs each schedule with its next cron run and drops schedules whose cron string yields no time.
 * It returns the earliest pair, or null for an empty list.
 */
fun findEarliestSchedule(list: List<FolderPairSchedule>, now: DateTime, timeZone: DateTimeZone) =
    list.mapNotNull { schedule ->
        val nextRun = schedule.cronString.nextCronRun(
            now,
            timeZone
        )
        if (nextRun != null) schedule to nextRun else null
    }.sortedBy { it.second }.firstOrNull()


/**
 * Returns null instead of throwing when the cron string cannot be parsed or the computation fails,
 * after logging the error.
 */
fun String.nextCronRun(
    now: DateTime = DateTime.now(),
    timeZone: DateTimeZone = DateTimeZone.getDefault(),
): DateTime? {
    return try {
        val cron = CronParser(this, timeZone, false)
        val nextRun = cron.nextRun(now)
        var nextRunTime = LocalDateTime(nextRun, timeZone)
        // A local time inside a daylight-saving gap does not exist in the zone, so it is moved one
        // hour later before converting to a DateTime.
        if (timeZone.isLocalDateTimeGap(nextRunTime)) {
            nextRunTime = nextRunTime.plusHours(1)
        }
        nextRunTime.toDateTime(timeZone)
    } catch (e: Exception) {
        Logger.error("ScheduleExtensions", e, "Error parsing cron")
        null
    }
}
