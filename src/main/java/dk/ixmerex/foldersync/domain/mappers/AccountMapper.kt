/*
 * Maps a database Account to its UI DTO, counting the folder pairs that use it across both the v1
 * and v2 folder pair repositories.
 */
package dk.ixmerex.foldersync.domain.mappers

import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.repo.FolderPairRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo
import dk.ixmerex.foldersync.domain.uidto.AccountUiDto

class AccountMapper(
    private val folderPairRepository: FolderPairRepo,
    private val folderPairRepositoryV2: FolderPairV2Repo
) {
    /**
     * The count is the v1 total plus the v2 total, each narrowed to Int, e.g. 2 + 3 = 5; lastUsed
     * is always null.
     */
    fun toAccountUiDto(account: Account): AccountUiDto {
        return AccountUiDto(
            id = account.id,
            name = account.name,
            accountType = account.accountType,
            folderPairCount = folderPairRepository.getFolderPairsCountByAccountId(account.id)
                .toInt() + folderPairRepositoryV2.getFolderPairsCountByAccountId(account.id)
                .toInt(),
            lastUsed = null
        )
    }
}
