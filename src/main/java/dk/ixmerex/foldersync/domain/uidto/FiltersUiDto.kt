/*
 * Bundles a list of filters with one optional edit item, null by default.
 */
package dk.ixmerex.foldersync.domain.uidto

data class FiltersUiDto(
    val filters: List<FilterUiDto>,
    val editItem: FilterUiDto? = null
)
