/*
 * Groups drawer items under one type, with an optional divider that is off by default.
 */
package dk.ixmerex.foldersync.domain.models

data class DrawerGroup(
    val showDivider: Boolean = false,
    val type: DrawerGroupType,
    val items: List<DrawerItem>
)
