/*
 * Turns a list of dated sync results into daily chart data. Logs are split into success and error
 * counts keyed by day label. The code then walks from fromDate one day at a time, building
 * matching x labels, two series and a total.
 */
package dk.ixmerex.foldersync.extensions

import dk.ixmerex.foldersync.enums.SyncStatus
import kotlinx.collections.immutable.toImmutableList
import org.joda.time.DateTime
import org.joda.time.LocalDate
import java.util.Date

/**
 * Counts logs per day for totalDays days from fromDate. Days are keyed only by "dd-MMM", so the
 * same day in different years shares one count.
 */
fun buildChartData(
    syncLogsForDateRange: List<Pair<Date, SyncStatus>>,
    fromDate: DateTime,
    totalDays: Int
): ChartData {
    var dateIterator = fromDate
    val successMap =
        syncLogsForDateRange
            .filter { it.second == SyncStatus.SyncOK }
            .groupingBy { LocalDate(it.first).toString("dd-MMM") }
            .eachCount()

    // Every status other than SyncOK counts toward the error map.
    val errorMap =
        syncLogsForDateRange
            .filter { it.second != SyncStatus.SyncOK }
            .groupingBy { LocalDate(it.first).toString("dd-MMM") }
            .eachCount()

    val xValues = mutableListOf<String>()

    val successEntries = mutableListOf<ChartEntry>()
    val errorEntries = mutableListOf<ChartEntry>()
    var totalEntries = 0
    (1..totalDays).forEach {
        val dayKey = dateIterator.toString("dd-MMM")
        // A day with no logs has no key in the map and falls back to 0.
        val successValue = successMap[dayKey] ?: 0
        val errorValue = errorMap[dayKey] ?: 0
        xValues.add(dayKey)
        // X positions start at 1, so with totalDays 3 the entries sit at 1, 2 and 3 in both
        // series.
        successEntries.add(ChartEntry(it.toFloat(), successValue.toFloat()))
        errorEntries.add(ChartEntry(it.toFloat(), errorValue.toFloat()))
        // Logs whose day label is not among the walked days are left out of the total.
        totalEntries += successValue + errorValue
        dateIterator = dateIterator.plusDays(1)
    }
    val days = xValues.toImmutableList()
    val series = mutableListOf<ChartSeries>()
    // The error series comes before the success series.
    series.add(ChartSeries(ChartTitleType.Error, "#F44336", errorEntries.toImmutableList()))

    series.add(ChartSeries(ChartTitleType.Success, "#4CAF50", successEntries.toImmutableList()))

    return ChartData(totalEntries, days, series.toImmutableList())
}
