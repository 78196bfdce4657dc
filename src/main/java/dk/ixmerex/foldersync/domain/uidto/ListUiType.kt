/*
 * Defines a closed set of list entry kinds, so any `when` over ListUiType must handle all three
 * subclasses.
 */
package dk.ixmerex.foldersync.domain.uidto

import dk.ixmerex.foldersync.domain.models.FolderPairInfo
import dk.ixmerex.foldersync.domain.models.FolderPairUiDtoWrapper

sealed class ListUiType {

    data class FolderPairListUiDto(
        val folderPairInfo: FolderPairInfo,
        val uiDto: FolderPairUiDtoWrapper
    ) : ListUiType()

    data class AccountListUiDto(
        val account: AccountUiDto,
    ) : ListUiType()

    /**
     * Carries only an identifier string, with no folder or account data.
     */
    data class BannerAd(
        val adId: String,
    ) : ListUiType()

}
