package dk.ixmerex.foldersync.extensions

import java.text.DateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime

/**
 * Short date and short time in the default locale, so the output changes with the device settings.
 */
fun Date.formatDateTime(): String {
    return DateFormat.getDateTimeInstance(
        DateFormat.SHORT,
        DateFormat.SHORT,
        Locale.getDefault()
    ).format(this)
}

/**
 * Same format as formatDateTime, applied to the date as a java.util.Date.
 */
fun DateTime.formatJodaDateTime(): String {
    return DateFormat.getDateTimeInstance(
        DateFormat.SHORT,
        DateFormat.SHORT,
        Locale.getDefault()
    ).format(toDate())
}
