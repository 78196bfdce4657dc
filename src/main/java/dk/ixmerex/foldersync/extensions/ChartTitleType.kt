/*
 * The two kinds a ChartSeries title can take: Success or Error.
 */
package dk.ixmerex.foldersync.extensions

enum class ChartTitleType {
    Success,
    Error
}
