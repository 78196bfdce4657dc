/*
 * Opens one SQLite JDBC connection to the database file in the data folder and builds every
 * repository on top of it. When the file reports user_version 0, it first creates the tables from
 * a bundled SQL script. Repositories send all SQL through query, count, update, insert and upsert,
 * which bind arguments and run under one lock object, so calls from several threads take turns on
 * that connection. Backup zips the file while holding the lock, and restore and reload swap the
 * connection under the same lock. Construction order matters: connection first, then repositories,
 * then the device storage account for a new database.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.foldersync.database.DatabaseBackup
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.repo.AccountRepo
import dk.ixmerex.foldersync.database.repo.FavoriteRepo
import dk.ixmerex.foldersync.database.repo.FolderPairRepo
import dk.ixmerex.foldersync.database.repo.SettingRepo
import dk.ixmerex.foldersync.database.repo.SyncLogsRepo
import dk.ixmerex.foldersync.database.repo.SyncRuleRepo
import dk.ixmerex.foldersync.database.repo.SyncedFileRepo
import dk.ixmerex.foldersync.database.repo.WebhookRepo
import dk.ixmerex.foldersync.database.repo.automation.AutomationActionRepo
import dk.ixmerex.foldersync.database.repo.automation.AutomationConditionRepo
import dk.ixmerex.foldersync.database.repo.automation.AutomationEventLogRepo
import dk.ixmerex.foldersync.database.repo.automation.AutomationEventRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairSyncedFileRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo
import dk.ixmerex.foldersync.database.repo.v2.WebhookV2Repo
import dk.ixmerex.foldersync.extensions.ZipCompressionExt
import dk.ixmerex.kotlin.core.ProviderOptions
import dk.ixmerex.kotlin.core.logging.AppLog
import kotlinx.coroutines.runBlocking
import org.sqlite.SQLiteConfig
import java.io.File
import java.nio.file.Files
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.Statement
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The program's SQLite database in the data folder, with every repository on it. The schema
 * resource is applied on first start. All repositories go through one connection, which
 * reloadDatabase (and a restore) opens again.
 */
class FolderSyncDatabase(dataFolder: File) : DatabaseBackup {

    /**
     * Backup, restore and open all use this path.
     */
    val databaseFile = File(dataFolder, DATABASE_NAME)

    /**
     * Guards the connection field and every statement run on it.
     */
    internal val lock = Any()
    /**
     * Restore and reload replace this connection, so it is only read inside the lock.
     */
    private var connection: Connection
    /**
     * Set by open when it created the schema. Only the second init block reads it, so a schema
     * created later by reload or restore gets no device storage account.
     */
    private var created = false

    /**
     * Kotlin runs property initializers and init blocks in source order, so the connection exists
     * before the repositories below are built. mkdirs lets the driver create the file in a folder
     * that did not exist.
     */
    init {
        dataFolder.mkdirs()
        connection = open()
    }

    /**
     * Each repository holds this object rather than a connection, so it keeps working after reload
     * or restore swap the connection.
     */
    val accountRepo: AccountRepo = AccountRepoImpl(this)
    val favoriteRepo: FavoriteRepo = FavoriteRepoImpl(this)
    val folderPairRepo: FolderPairRepo = FolderPairRepoImpl(this)
    val settingRepo: SettingRepo = SettingRepoImpl(this)
    val syncLogsRepo: SyncLogsRepo = SyncLogsRepoImpl(this)
    val syncRuleRepo: SyncRuleRepo = SyncRuleRepoImpl(this)
    val syncedFileRepo: SyncedFileRepo = SyncedFileRepoImpl(this)
    val webhookRepo: WebhookRepo = WebhookRepoImpl(this)
    val folderPairV2Repo: FolderPairV2Repo = FolderPairV2RepoImpl(this)
    val folderPairSyncedFileRepo: FolderPairSyncedFileRepo = FolderPairSyncedFileRepoImpl(this)
    val syncLogsV2Repo: dk.ixmerex.foldersync.database.repo.v2.SyncLogsRepo = SyncLogsV2RepoImpl(this)
    val webhookV2Repo: WebhookV2Repo = WebhookV2RepoImpl(this)
    val automationEventRepo: AutomationEventRepo = AutomationEventRepoImpl(this)
    val automationConditionRepo: AutomationConditionRepo = AutomationConditionRepoImpl(this)
    val automationActionRepo: AutomationActionRepo = AutomationActionRepoImpl(this)
    val automationEventLogRepo: AutomationEventLogRepo = AutomationEventLogRepoImpl(this)

    init {
        // A new database gets the account of this machine's own storage
        if (created) {
            // This needs accountRepo, so this block must stay after the repository properties.
            accountRepo.createAccount(
                Account(name = "Device storage", accountType = CloudClientType.LocalStorage, createdDate = Date())
            )
        }
    }

    private fun open(): Connection {
        val config = SQLiteConfig()
        config.enforceForeignKeys(true)
        val newConnection = config.createConnection("jdbc:sqlite:" + databaseFile.absolutePath)
        val version = newConnection.createStatement().use { st ->
            st.executeQuery("PRAGMA user_version").use { it.getInt(1) }
        }
        if (version == 0) {
            AppLog.i(TAG, "Creating database ${databaseFile.absolutePath}")
            // The !! throws if the schema resource is not on the classpath.
            val schema = FolderSyncDatabase::class.java.getResource(SCHEMA_RESOURCE)!!.readText()
            // Runs the whole script as one transaction that the commit below finishes. autoCommit
            // is switched back afterwards so each later repository statement commits on its own.
            newConnection.autoCommit = false
            // Drops lines whose first non-blank characters are --, splits the rest on every
            // semicolon and runs each non-blank piece. The script must therefore keep comments on
            // their own lines and use semicolons only between statements.
            newConnection.createStatement().use { st ->
                schema.lines().filterNot { it.trimStart().startsWith("--") }.joinToString("\n")
                    .split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach { st.executeUpdate(it) }
            }
            newConnection.commit()
            newConnection.autoCommit = true
            created = true
        }
        return newConnection
    }

    /**
     * Converts values to the stored form: Boolean to 1/0, Date to epoch milliseconds and enum to
     * its name; anything else, including null, goes to setObject unchanged. JDBC parameters count
     * from 1, hence index + 1. For example, (true, Date(1000), null) binds 1, 1000, null.
     */
    private fun bind(statement: PreparedStatement, args: Array<out Any?>) {
        args.forEachIndexed { index, value ->
            statement.setObject(
                index + 1, when (value) {
                    is Boolean -> if (value) 1 else 0
                    is Date -> value.time
                    is Enum<*> -> value.name
                    else -> value
                }
            )
        }
    }

    /**
     * The whole read, including every map call, runs inside the lock with the result set open. map
     * may therefore run nested queries on the same thread, but it must copy what it needs and not
     * keep rs after this returns.
     */
    fun <T> query(sql: String, vararg args: Any?, map: (ResultSet) -> T): List<T> = synchronized(lock) {
        connection.prepareStatement(sql).use { statement ->
            bind(statement, args)
            statement.executeQuery().use { rs ->
                val result = ArrayList<T>()
                while (rs.next()) result.add(map(rs))
                result
            }
        }
    }

    /**
     * Expects a query that returns at least one row, as COUNT(*) does; first() throws on an empty
     * result.
     */
    fun count(sql: String, vararg args: Any?): Long = query(sql, *args) { it.getLong(1) }.first()

    /**
     * Returns the number of affected rows, which upsert uses to detect that an id has no row.
     */
    fun update(sql: String, vararg args: Any?): Int = synchronized(lock) {
        connection.prepareStatement(sql).use { statement ->
            bind(statement, args)
            statement.executeUpdate()
        }
    }

    /** Runs an INSERT and returns the new row's id. */
    fun insert(sql: String, vararg args: Any?): Int = synchronized(lock) {
        // Reads the key the driver reports for the inserted row, as an Int.
        connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS).use { statement ->
            bind(statement, args)
            statement.executeUpdate()
            statement.generatedKeys.use { it.next(); it.getInt(1) }
        }
    }

    /**
     * Builds the column list and one ? per column from the same list, so (a, b) gives INSERT INTO
     * t (a, b) VALUES (?, ?). Only values are bound as parameters; the table and column names go
     * into the SQL text as given.
     */
    fun insert(table: String, columns: List<String>, values: List<Any?>): Int =
        insert(
            "INSERT INTO $table (${columns.joinToString()}) VALUES (${columns.joinToString { "?" }})",
            *values.toTypedArray()
        )

    /**
     * The id is appended after the values so it binds to the last ?, in WHERE id = ?. For example,
     * columns (a, b) give UPDATE t SET a = ?, b = ? WHERE id = ? with the values a, b, id.
     */
    fun update(table: String, columns: List<String>, values: List<Any?>, id: Int): Int =
        update("UPDATE $table SET ${columns.joinToString { "$it = ?" }} WHERE id = ?", *values.toTypedArray(), id)

    /** Updates the row with this id, or inserts one when id is 0 or no such row exists; returns the row's id. */
    fun upsert(table: String, columns: List<String>, values: List<Any?>, id: Int): Int =
        if (id != 0 && update(table, columns, values, id) > 0) id else insert(table, columns, values)

    /**
     * Names the zip after the database file's base name plus a yyyyMMdd-HHmmss stamp. Locale.US
     * keeps the stamp's digits ASCII whatever the device locale. An empty password is passed on as
     * null.
     */
    override fun backupDatabase(password: String, backupPath: String) {
        val stamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
        val zipFile = File(backupPath, "${databaseFile.nameWithoutExtension}-backup-$stamp.zip")
        zipFile.parentFile?.mkdirs()
        // Held for the whole copy, so no write lands in the middle of it
        synchronized(lock) {
            ZipCompressionExt.compressFiles(
                ProviderOptions.create(), listOf(databaseFile), zipFile, password.ifEmpty { null }
            ) {}
        }
        AppLog.i(TAG, "Database backup written to ${zipFile.absolutePath}")
    }

    /**
     * Unzips into a new temporary folder beside the database without holding the lock. Only the
     * close, copy and reopen happen under the lock. The archive must contain a file with exactly
     * the database file's name, or copyTo fails. The finally reopens a connection even if the copy
     * throws, and the outer finally removes the temporary folder in every case.
     */
    override fun restoreDatabase(password: String, dbBackupFile: File) {
        val folder = Files.createTempDirectory(databaseFile.absoluteFile.parentFile.toPath(), "restore").toFile()
        try {
            // decompressFiles runs inside runBlocking, so this method blocks the calling thread
            // until extraction finishes.
            runBlocking {
                ZipCompressionExt.decompressFiles(
                    ProviderOptions.create(), dbBackupFile.absolutePath, folder, password.ifEmpty { null }
                ) {}
            }
            val restoredFile = File(folder, databaseFile.name)
            synchronized(lock) {
                connection.close()
                try {
                    restoredFile.copyTo(databaseFile, overwrite = true)
                } finally {
                    connection = open()
                }
            }
            AppLog.i(TAG, "Database restored from ${dbBackupFile.absolutePath}")
        } finally {
            folder.deleteRecursively()
        }
    }

    /**
     * Under the lock, statements already running finish before the swap, and later ones use the
     * new connection. open also creates the schema if the reopened file reports version 0.
     */
    override fun reloadDatabase() {
        synchronized(lock) {
            connection.close()
            connection = open()
        }
    }

    /** Closes the connection (at the end of the program or a test). */
    fun close() {
        // After this, repository calls fail on the closed connection until reloadDatabase opens a
        // new one.
        synchronized(lock) { connection.close() }
    }

    companion object {
        const val DATABASE_NAME = "foldersync.db"
        private const val SCHEMA_RESOURCE = "/dk/ixmerex/foldersync/database/schema.sql"
        private const val TAG = "FolderSyncDatabase"
    }
}

/**
 * SQL NULL reads as 0 here; use intOrNull where NULL must stay distinct.
 */
internal fun ResultSet.int(column: String): Int = getInt(column)

/**
 * wasNull refers to the most recent get, so it has to be checked straight after getInt, as
 * takeUnless does.
 */
internal fun ResultSet.intOrNull(column: String): Int? = getInt(column).takeUnless { wasNull() }

internal fun ResultSet.long(column: String): Long = getLong(column)

/**
 * Any non-zero integer reads as true, matching bind's 1/0, and NULL reads as false.
 */
internal fun ResultSet.bool(column: String): Boolean = getInt(column) != 0

internal fun ResultSet.text(column: String): String? = getString(column)

/**
 * Reads the epoch milliseconds written by bind. NULL gives null, while 0 gives Date(0).
 */
internal fun ResultSet.date(column: String): Date? = getLong(column).takeUnless { wasNull() }?.let { Date(it) }

/**
 * The stored text must match an enum name exactly, or enumValueOf throws IllegalArgumentException.
 * NULL gives null.
 */
internal inline fun <reified E : Enum<E>> ResultSet.enum(column: String): E? =
    getString(column)?.let { enumValueOf<E>(it) }
