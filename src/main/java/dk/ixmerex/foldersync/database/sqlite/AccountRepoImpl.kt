/*
 * Stores Account objects in the SQLite account table and their key/value properties in
 * account_property. Writes hand the columns list and the output of values to the db helper, and
 * the two line up by position. Reads turn each row into an Account through read and then attach
 * its properties with a second query. createAccount and updateAccount write the account row first,
 * so account.id holds the row's id, and only then rewrite the properties keyed by that id.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.model.AccountProperty
import dk.ixmerex.foldersync.database.repo.AccountRepo
import dk.ixmerex.foldersync.enums.UiSortingType
import java.sql.ResultSet

/**
 * Accounts come back with their accountProperties filled; create and update store that list.
 */
class AccountRepoImpl(private val db: FolderSyncDatabase) : AccountRepo {

    /**
     * The id column is left out because it comes back from db.insert or db.upsert. Each name must
     * stay at the same index as its value in values, or data lands in the wrong column.
     */
    private val columns = listOf(
        "name", "accountType", "importKey", "loginName", "password", "consumerKey", "consumerSecret",
        "accessKey", "accessSecret", "loginValidated", "region", "serverAddress", "initialFolder",
        "keyFileUrl", "keyFilePassword", "publicKeyUrl", "protocol", "charset", "allowSelfSigned", "port",
        "domain", "disableCompression", "activeMode", "anonymous", "useServerSideEncryption",
        "convertGoogleDocsFiles", "isLegacy", "useExpectContinue", "authType", "sslThumbprint",
        "insecureCiphers", "createdDate", "sortIndex", "groupName"
    )

    private fun values(a: Account) = listOf(
        a.name, a.accountType, a.importKey, a.loginName, a.password, a.consumerKey, a.consumerSecret,
        a.accessKey, a.accessSecret, a.loginValidated, a.region, a.serverAddress, a.initialFolder,
        a.keyFileUrl, a.keyFilePassword, a.publicKeyUrl, a.protocol, a.charset, a.allowSelfSigned, a.port,
        a.domain, a.disableCompression, a.activeMode, a.anonymous, a.useServerSideEncryption,
        a.convertGoogleDocsFiles, a.isLegacy, a.useExpectContinue, a.authType, a.sslThumbprint,
        a.insecureCiphers, a.createdDate, a.sortIndex, a.groupName
    )

    /**
     * A NULL name becomes an empty string, but accountType is required: the !! throws if rs.enum
     * returns null for it.
     */
    private fun read(rs: ResultSet) = Account(
        id = rs.int("id"),
        name = rs.text("name") ?: "",
        accountType = rs.enum<CloudClientType>("accountType")!!,
        importKey = rs.text("importKey"),
        loginName = rs.text("loginName"),
        password = rs.text("password"),
        consumerKey = rs.text("consumerKey"),
        consumerSecret = rs.text("consumerSecret"),
        accessKey = rs.text("accessKey"),
        accessSecret = rs.text("accessSecret"),
        loginValidated = rs.bool("loginValidated"),
        region = rs.enum("region"),
        serverAddress = rs.text("serverAddress"),
        initialFolder = rs.text("initialFolder"),
        keyFileUrl = rs.text("keyFileUrl"),
        keyFilePassword = rs.text("keyFilePassword"),
        publicKeyUrl = rs.text("publicKeyUrl"),
        protocol = rs.text("protocol"),
        charset = rs.enum("charset"),
        allowSelfSigned = rs.bool("allowSelfSigned"),
        port = rs.int("port"),
        domain = rs.text("domain"),
        disableCompression = rs.bool("disableCompression"),
        activeMode = rs.bool("activeMode"),
        anonymous = rs.bool("anonymous"),
        useServerSideEncryption = rs.bool("useServerSideEncryption"),
        convertGoogleDocsFiles = rs.bool("convertGoogleDocsFiles"),
        isLegacy = rs.bool("isLegacy"),
        useExpectContinue = rs.bool("useExpectContinue"),
        authType = rs.text("authType"),
        sslThumbprint = rs.text("sslThumbprint"),
        insecureCiphers = rs.bool("insecureCiphers"),
        createdDate = rs.date("createdDate"),
        sortIndex = rs.int("sortIndex"),
        groupName = rs.text("groupName")
    )

    /**
     * The where text is pasted into the SQL, and only args are bound. Each account found costs one
     * more query for its properties, so a list of 10 accounts takes 11 queries.
     */
    private fun select(where: String, vararg args: Any?): List<Account> =
        db.query("SELECT * FROM account $where", *args) { read(it) }.onEach {
            it.accountProperties = readProperties(it)
        }

    /**
     * Every property gets the same account object as its owner, and ORDER BY id returns the
     * properties in insertion order.
     */
    private fun readProperties(account: Account): List<AccountProperty> =
        db.query("SELECT * FROM account_property WHERE account_id = ? ORDER BY id", account.id) {
            AccountProperty(id = it.int("id"), account = account, key = it.text("key"), value = it.text("value"))
        }

    // Under the database's lock, so that no other thread reads the account with its properties half replaced
    private fun saveProperties(account: Account) = synchronized(db.lock) {
        // Properties are not matched but replaced: the old rows are deleted and the list is
        // inserted again, so each save gives every property a new id.
        db.update("DELETE FROM account_property WHERE account_id = ?", account.id)
        account.accountProperties.forEach {
            db.insert("INSERT INTO account_property (account_id, key, value) VALUES (?, ?, ?)", account.id, it.key, it.value)
        }
        // The list is read back so that it carries the ids just assigned instead of the ones the
        // caller passed.
        account.accountProperties = readProperties(account)
    }

    override fun getAccountsCount(): Int = db.count("SELECT COUNT(*) FROM account").toInt()

    override fun createAccount(account: Account): Account {
        // The id must be set before saveProperties runs, because it deletes and inserts properties
        // by account.id.
        account.id = db.insert("account", columns, values(account))
        saveProperties(account)
        return account
    }

    override fun updateAccount(account: Account): Account {
        account.id = db.upsert("account", columns, values(account), account.id)
        saveProperties(account)
        return account
    }

    override fun updateSortIndex(accountId: Int, sortIndex: Int) {
        db.update("UPDATE account SET sortIndex = ? WHERE id = ?", sortIndex, accountId)
    }

    /**
     * If the row is gone, the caller's object comes back unchanged instead of null.
     */
    override fun refreshAccount(account: Account): Account = getAccount(account.id) ?: account

    override fun deleteAccount(account: Account) {
        db.update("DELETE FROM account WHERE id = ?", account.id)
    }

    override fun getAccount(id: Int): Account? = select("WHERE id = ?", id).firstOrNull()

    /**
     * If there are several LocalStorage rows, the one with the lowest id is returned.
     */
    override fun getLocalStorageAccount(): Account? =
        select("WHERE accountType = ? ORDER BY id LIMIT 1", CloudClientType.LocalStorage).firstOrNull()

    override fun getAccountsList(includeLocalStorageAccount: Boolean, sorting: UiSortingType): List<Account> {
        // The ORDER BY text comes only from these fixed strings, never from caller input. User
        // order sorts by sortIndex and breaks ties by name ignoring case, so two accounts with
        // sortIndex 0 named b and A come out as A, then b.
        val order = when (sorting) {
            UiSortingType.User -> "sortIndex, name COLLATE NOCASE"
            UiSortingType.AlphabeticalAsc -> "name COLLATE NOCASE"
            UiSortingType.AlphabeticalDesc -> "name COLLATE NOCASE DESC"
            UiSortingType.CreatedDateAsc -> "createdDate"
            UiSortingType.CreatedDateDesc -> "createdDate DESC"
        }
        return if (includeLocalStorageAccount) {
            select("ORDER BY $order")
        } else {
            select("WHERE accountType != ? ORDER BY $order", CloudClientType.LocalStorage)
        }
    }

    /**
     * Loads the whole account only to reach its properties; an unknown id gives an empty list.
     */
    override fun getAccountPropertiesByAccountId(accountId: Int): List<AccountProperty> =
        getAccount(accountId)?.accountProperties ?: emptyList()
}
