/*
 * Sort orders: User, or alphabetical or created date, ascending or descending.
 */
package dk.ixmerex.foldersync.enums

enum class UiSortingType {
    User,
    AlphabeticalAsc,
    AlphabeticalDesc,
    CreatedDateAsc,
    CreatedDateDesc
}
