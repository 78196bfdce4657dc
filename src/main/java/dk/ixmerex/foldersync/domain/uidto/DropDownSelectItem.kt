/*
 * Pairs a display label with the typed value that a dropdown option selects.
 */
package dk.ixmerex.foldersync.domain.uidto

data class DropDownSelectItem<T>(
    val name: String,
    val item: T
)
