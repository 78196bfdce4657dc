/*
 * Holds a chart's total, x-axis labels and series as immutable lists.
 */
package dk.ixmerex.foldersync.extensions

import kotlinx.collections.immutable.ImmutableList

data class ChartData(
    val total: Int,
    val xAxisTitles: ImmutableList<String>,
    val series: ImmutableList<ChartSeries>
)
