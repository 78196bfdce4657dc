/*
 * Flat account summary for display, where lastUsed is already a string and may be null.
 */
package dk.ixmerex.foldersync.domain.uidto

import dk.ixmerex.android.providers.enums.CloudClientType

data class AccountUiDto(
    val id: Int,
    val name: String,
    val accountType: CloudClientType,
    val folderPairCount: Int,
    val lastUsed: String?
)
