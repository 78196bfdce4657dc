/*
 * Declares the storage operations for accounts and their properties: counting, creating, updating,
 * reordering, reloading, deleting and looking up accounts, plus a listing that can leave out the
 * local storage account and is ordered by the given UiSortingType.
 */
package dk.ixmerex.foldersync.database.repo

import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.model.AccountProperty
import dk.ixmerex.foldersync.enums.UiSortingType

interface AccountRepo {
    fun getAccountsCount(): Int
    fun createAccount(account: Account): Account
    fun updateAccount(account: Account): Account
    /**
     * Takes only the id and the new index, so reordering needs no full Account object.
     */
    fun updateSortIndex(accountId: Int, sortIndex: Int)
    fun refreshAccount(account: Account): Account
    fun deleteAccount(account: Account)
    fun getAccount(id: Int): Account?
    fun getLocalStorageAccount(): Account?
    fun getAccountsList(includeLocalStorageAccount: Boolean, sorting: UiSortingType): List<Account>
    fun getAccountPropertiesByAccountId(accountId: Int): List<AccountProperty>
}
