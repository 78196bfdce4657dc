// Replaces the maker's dk.ixmerex.kotlin.util.cron.CronParser; hands on to com.cronutils:cron-utils.
package dk.ixmerex.kotlin.util.cron

import com.cronutils.model.CronType
import com.cronutils.model.definition.CronDefinitionBuilder
import com.cronutils.model.time.ExecutionTime
import com.cronutils.parser.CronParser as CronUtilsParser
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.time.Instant
import java.time.ZoneId

/**
 * Five-field Unix cron ("m h dom mon dow", days of week 0-6 from Sunday), or with [withSeconds]
 * a leading seconds field. Times are taken in [zone].
 */
class CronParser(expression: String, private val zone: DateTimeZone, withSeconds: Boolean) {
    private val executionTime = ExecutionTime.forCron(
        CronUtilsParser(CronDefinitionBuilder.instanceDefinitionFor(if (withSeconds) CronType.SPRING else CronType.UNIX))
            .parse(expression)
    )

    /** The first run after [now]; throws if the expression has none. */
    fun nextRun(now: DateTime): DateTime {
        val from = Instant.ofEpochMilli(now.millis).atZone(ZoneId.of(zone.id))
        val next = executionTime.nextExecution(from)
            .orElseThrow { IllegalStateException("No next run") }
        return DateTime(next.toInstant().toEpochMilli(), zone)
    }
}
