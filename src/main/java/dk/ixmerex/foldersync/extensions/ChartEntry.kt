/*
 * One plotted point of a ChartSeries, as float x and y values.
 */
package dk.ixmerex.foldersync.extensions

data class ChartEntry(
    val x: Float,
    val y: Float
)
