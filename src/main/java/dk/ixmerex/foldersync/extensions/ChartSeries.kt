/*
 * A titled, coloured run of chart points, with the colour held as a string.
 */
package dk.ixmerex.foldersync.extensions

import kotlinx.collections.immutable.ImmutableList

data class ChartSeries(
    val title: ChartTitleType,
    val color: String,
    val data: ImmutableList<ChartEntry>
)
