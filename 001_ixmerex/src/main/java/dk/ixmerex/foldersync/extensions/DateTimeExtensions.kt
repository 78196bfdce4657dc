package dk.ixmerex.foldersync.extensions

import java.text.DateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.b

/**
 * Short date and short time in the default locale, so the output changes with the device settings.
 */
fun formatDateTime(date: Date): String {
    return DateFormat.getDateTimeInstance(
        DateFormat.SHORT,
        DateFormat.SHORT,
        Locale.getDefault()
    ).format(date)
}

/**
 * Same format as formatDateTime, applied to the value returned by date.r().
 */
fun formatJodaDateTime(date: b): String {
    return DateFormat.getDateTimeInstance(
        DateFormat.SHORT,
        DateFormat.SHORT,
        Locale.getDefault()
    ).format(date.r())
}
