/*
 * Builds a CloudClient for an Account by switching on its accountType, and keeps at most one
 * client per account id so repeated lookups reuse the same client. getProvider always builds a
 * fresh client outside the cache. createProvider, getProviderWithRefresh and
 * getProviderWithOptions go through the id-keyed cache, and disconnectAccount evicts an entry and
 * shuts it down. A null account maps to local storage. Several providers take their client id and
 * secret from ApiKeysManager and their token from the credential store, and some receive a
 * callback that writes a new token back through the credential store and the account repository.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.box.BoxClient
import dk.ixmerex.android.providers.client.box.BoxEventListener
import dk.ixmerex.android.providers.client.dropbox.DropboxClient
import dk.ixmerex.android.providers.client.ftp.FtpCommonsNetClient
import dk.ixmerex.android.providers.client.ftp.FtpEdtFtpjClient
import dk.ixmerex.android.providers.client.ftp.FtpFtp4jClient
import dk.ixmerex.android.providers.client.googlecloudstorage.GoogleCloudStorageClient
import dk.ixmerex.android.providers.client.googledrive.GoogleDriveClient
import dk.ixmerex.android.providers.client.hidrive.HiDriveClient
import dk.ixmerex.android.providers.client.localstorage.LocalStorageClient
import dk.ixmerex.android.providers.client.minio.MinIOClient
import dk.ixmerex.android.providers.client.onedrive.OneDriveClient
import dk.ixmerex.android.providers.client.pcloud.PCloudClient
import dk.ixmerex.android.providers.client.s3.AwsS3Client
import dk.ixmerex.android.providers.client.sftp.SFTPSSHJClient
import dk.ixmerex.android.providers.client.smb.Smb1Client
import dk.ixmerex.android.providers.client.smb.Smb2Client
import dk.ixmerex.android.providers.client.sugarsync.SugarSyncClient
import dk.ixmerex.android.providers.client.sugarsync.SugarSyncEventListener
import dk.ixmerex.android.providers.client.webdav.WebDAVClient
import dk.ixmerex.android.providers.client.yandexdisk.YandexDiskClient
import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.http.ProviderHttpConfig
import dk.ixmerex.foldersync.configuration.ApiKeyIdentifier
import dk.ixmerex.foldersync.configuration.ApiKeysManager
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.repo.AccountRepo
import dk.ixmerex.foldersync.extensions.getBooleanProperty
import dk.ixmerex.foldersync.extensions.getStringProperty
import dk.ixmerex.foldersync.extensions.luckycloudS3Properties
import dk.ixmerex.foldersync.extensions.toAmazonS3Properties
import dk.ixmerex.foldersync.extensions.toFTPProperties
import dk.ixmerex.foldersync.extensions.toMinIOProperties
import dk.ixmerex.foldersync.extensions.toNextcloudWebDAVProperties
import dk.ixmerex.foldersync.extensions.toProviderWebDAVProperties
import dk.ixmerex.foldersync.extensions.toSFTPProperties
import dk.ixmerex.foldersync.extensions.toSmb1Properties
import dk.ixmerex.foldersync.extensions.toSmb2Properties
import dk.ixmerex.foldersync.extensions.toWebDAVProperties
import dk.ixmerex.foldersync.extensions.vaultWebDAVProperties
import dk.ixmerex.kotlin.core.logging.AppLog
import dk.ixmerex.kotlin.core.logging.logTag

/**
 * All collaborators are injected; the factory's own state is only the client cache and the shared
 * local-storage client.
 */
class DesktopCloudClientFactory(
    private val storageContext: ProviderStorageContext,
    private val httpConfig: ProviderHttpConfig,
    private val accountRepository: AccountRepo,
    private val tokenStore: CredentialStore,
    private val apiKeys: ApiKeysManager,
) : CloudProviderManager {

    /**
     * Keyed by Account.id; an entry stays until disconnectAccount removes it or a refresh
     * overwrites it. Example: accounts with ids 3 and 5 give two entries, and asking again for id
     * 3 returns the same instance.
     */
    private val clientCache = mutableMapOf<Int, CloudClient>()
    /**
     * Returned by getProviderWithOptions for a null account; it is never put into clientCache, and
     * disconnectAccount returns early on null, so this instance is never shut down there.
     */
    private var localStorageClient = LocalStorageClient(storageContext)

    /**
     * Bypasses clientCache, so every call builds a new client. saveCredentials is false here, so
     * an SFTP client built this way never writes its callback value to the account.
     */
    override fun getProvider(account: Account?): CloudClient {
        return createClient(account, saveCredentials = false)
    }

    /**
     * Reuses a cached client when one exists, because refresh is passed as false.
     */
    override fun createProvider(account: Account?): CloudClient {
        return getProviderWithOptions(account, false, false)
    }

    /**
     * Passes saveCredentials as false, so of these entry points only getProviderWithOptions can
     * turn on the SFTP write-back.
     */
    override fun getProviderWithRefresh(account: Account?, refresh: Boolean): CloudClient {
        return getProviderWithOptions(account, refresh, false)
    }

    // Returns the cached client for the account unless a refresh is requested
    override fun getProviderWithOptions(account: Account?, refresh: Boolean, saveCredentials: Boolean): CloudClient {
        // A null account short-circuits to the shared localStorageClient and neither reads nor
        // fills the cache.
        if (account == null) {
            return localStorageClient
        }
        // Example: the first call for id 7 misses and builds a client; a second call with refresh
        // false returns that same object; a call with refresh true builds another one and
        // overwrites key 7.
        if (refresh || !clientCache.containsKey(account.id)) {
            val client = createClient(account, saveCredentials)
            clientCache[account.id] = client
            return client
        }
        // The !! holds because the branch above has already returned whenever the key was missing
        // or a refresh was asked for.
        return clientCache[account.id]!!
    }

    /**
     * A null account or an id with no cached client does nothing; the next getProviderWithOptions
     * for that id builds a new client.
     */
    override fun disconnectAccount(account: Account?) {
        try {
            if (account == null) return
            // The entry is removed before shutdown, so a client whose shutdownConnection throws
            // is not handed out again; the error is only logged.
            clientCache.remove(account.id)?.shutdownConnection()
        } catch (ex: Exception) {
            AppLog.error(logTag(this), ex, "Error shutting down provider connection")
        }
    }

    /**
     * Each call constructs a new client. saveCredentials is read only by the SFTP branch; the
     * token listeners in the other branches persist updates whatever its value.
     */
    fun createClient(account: Account?, saveCredentials: Boolean): CloudClient {
        return when {
            // Unlike getProviderWithOptions, a null account here yields a new LocalStorageClient
            // rather than the shared field.
            account == null -> LocalStorageClient(storageContext)
            else -> when (account.accountType) {
                CloudClientType.LocalStorage -> LocalStorageClient(storageContext)
                CloudClientType.WebDAV -> WebDAVClient(
                    httpConfig, storageContext,
                    account.toWebDAVProperties(tokenStore, true)
                )

                // OwnCloud9, Nextcloud and OwnCloud are built identically from the Nextcloud
                // mapping, so the client is not told which of the three the account is.
                CloudClientType.OwnCloud9 -> WebDAVClient(
                    httpConfig, storageContext,
                    account.toNextcloudWebDAVProperties(tokenStore, true)
                )
                CloudClientType.Nextcloud -> WebDAVClient(
                    httpConfig, storageContext,
                    account.toNextcloudWebDAVProperties(tokenStore, true)
                )
                CloudClientType.OwnCloud -> WebDAVClient(
                    httpConfig, storageContext,
                    account.toNextcloudWebDAVProperties(tokenStore, true)
                )
                // S3Compatible and AmazonS3 share one property mapping; LuckycloudS3 reuses
                // AwsS3Client with its own mapping.
                CloudClientType.S3Compatible, CloudClientType.AmazonS3 -> AwsS3Client(
                    storageContext,
                    account.toAmazonS3Properties(tokenStore)
                )
                CloudClientType.LuckycloudS3 -> AwsS3Client(
                    storageContext,
                    account.luckycloudS3Properties(tokenStore)
                )
                CloudClientType.MinIO -> MinIOClient(
                    storageContext,
                    account.toMinIOProperties(tokenStore)
                )
                // Chooses the FTP library from the ftpEngine property by exact string match. Any
                // value other than the two listed texts, including different capitalisation, falls
                // through to the edtFTPj client.
                CloudClientType.FTP -> when (account.accountProperties.getStringProperty("ftpEngine")) {
                    "Apache Commons Net" -> {
                        FtpCommonsNetClient(
                            storageContext,
                            account.toFTPProperties(tokenStore)
                        )
                    }
                    "ftp4j" -> {
                        FtpFtp4jClient(
                            storageContext,
                            account.toFTPProperties(tokenStore)
                        )
                    }
                    else -> {
                        FtpEdtFtpjClient(
                            storageContext,
                            account.toFTPProperties(tokenStore)
                        )
                    }
                }
                // The trailing lambda receives a value from the client. That value is stored in
                // account.domain and saved through updateAccount only when saveCredentials is
                // true; otherwise it is discarded.
                CloudClientType.SFTP -> SFTPSSHJClient(
                    storageContext,
                    account.toSFTPProperties(tokenStore)
                ) {
                    if (saveCredentials) {
                        account.domain = it
                        accountRepository.updateAccount(account)
                    }
                }
                // SMB maps to the SMB1 client. SMB2 and SMB3 share the SMB2 client and the same
                // property mapping.
                CloudClientType.SMB -> Smb1Client(
                    storageContext,
                    account.toSmb1Properties(tokenStore)
                )
                CloudClientType.SMB2, CloudClientType.SMB3 -> Smb2Client(
                    storageContext,
                    account.toSmb2Properties(tokenStore)
                )
                // Dropbox gets no update callback, so this branch never writes a token back. It
                // uses loopbackAddressLocalhost, as HiDrive does, while the other keyed providers
                // use loopbackAddress.
                CloudClientType.Dropbox -> {
                    val key = apiKeys.getKey(ApiKeyIdentifier.Dropbox)
                    DropboxClient(
                        httpConfig, storageContext,
                        key.id,
                        key.secret,
                        tokenStore.getToken(account),
                        apiKeys.loopbackAddressLocalhost
                    )
                }
                CloudClientType.BoxNET -> {
                    val key = apiKeys.getKey(ApiKeyIdentifier.Box)
                    // Shadows the parameter. The token lookup, the listener's setToken and
                    // updateAccount all act on the account returned by refreshAccount, not on the
                    // one the caller passed.
                    val account = accountRepository.refreshAccount(account)
                    BoxClient(
                        httpConfig, storageContext, key.id, key.secret, tokenStore.getToken(account),
                        object : BoxEventListener {
                            // Each new refresh token is stored first and the account saved after,
                            // so the saved account comes after the credential store update.
                            override fun onUpdate(refreshToken: String) {
                                tokenStore.setToken(account, refreshToken)
                                accountRepository.updateAccount(account)
                            }
                        },
                        apiKeys.loopbackAddress
                    )
                }
                CloudClientType.GoogleCloudStorage -> {
                    val key = apiKeys.getKey(ApiKeyIdentifier.GoogleCloudStorage)
                    // A null initialFolder is passed as an empty string. This client gets no
                    // token-update callback.
                    GoogleCloudStorageClient(
                        httpConfig,
                        storageContext,
                        key.id,
                        key.secret,
                        account.initialFolder ?: "",
                        tokenStore.getToken(account),
                        apiKeys.loopbackAddress
                    )
                }
                CloudClientType.PCloud -> {
                    val key = apiKeys.getKey(ApiKeyIdentifier.PCloud)
                    // When serverAddress is null, a fixed default API host is used instead.
                    PCloudClient(
                        httpConfig, storageContext, key.id, key.secret, tokenStore.getToken(account),
                        account.serverAddress ?: "https://api.pcloud.com",
                        apiKeys.loopbackAddress
                    )
                }
                CloudClientType.HiDriveRestApi -> {
                    val key = apiKeys.getKey(ApiKeyIdentifier.HiDrive)
                    // The token is read from refreshedAccount, and later updates are
                    // written through refreshedAccount.
                    val refreshedAccount = accountRepository.refreshAccount(account)
                    // Appends a slash to loopbackAddressLocalhost; this is the only branch that
                    // changes a loopback value before passing it on.
                    HiDriveClient(
                        httpConfig,
                        storageContext,
                        key.id,
                        key.secret,
                        tokenStore.getToken(refreshedAccount),
                        apiKeys.loopbackAddressLocalhost + "/"
                    ) {
                        tokenStore.setToken(refreshedAccount, it)
                        accountRepository.updateAccount(refreshedAccount)
                    }
                }
                // GoogleDriveV3 and GoogleDrive build the same client. A null decrypt result falls
                // back to the bundled id or secret separately, so a stored id can be paired with
                // the bundled secret. protocol defaults to myDrive when null or empty, and the !!
                // runs only after isNullOrEmpty has ruled out null.
                CloudClientType.GoogleDriveV3, CloudClientType.GoogleDrive -> {
                    val key = apiKeys.getKey(ApiKeyIdentifier.GoogleDrive)
                    GoogleDriveClient(
                        httpConfig,
                        storageContext,
                        // Credentials stored on the account take precedence over the bundled key
                        tokenStore.decrypt(account.consumerKey) ?: key.id,
                        tokenStore.decrypt(account.consumerSecret) ?: key.secret,
                        if (account.protocol.isNullOrEmpty()) "myDrive" else account.protocol!!,
                        tokenStore.getToken(account),
                        apiKeys.loopbackAddress,
                        account.accountProperties.getBooleanProperty("skipRecycleBin"),
                        account.accountProperties.getBooleanProperty("supportShortcutFiles"),
                    )
                }
                // SkyDrive, OneDrive and OneDriveBusiness are constructed identically with a fixed
                // false flag, so the client is not told which of the three types the account has.
                CloudClientType.SkyDrive, CloudClientType.OneDrive, CloudClientType.OneDriveBusiness -> {
                    val key = apiKeys.getKey(ApiKeyIdentifier.OneDrive)
                    OneDriveClient(
                        httpConfig,
                        storageContext,
                        key.id,
                        key.secret,
                        false,
                        tokenStore.getToken(account),
                        apiKeys.loopbackAddress
                    )
                }
                CloudClientType.YandexDiskRestApi -> {
                    val key = apiKeys.getKey(ApiKeyIdentifier.YandexDisk)
                    // Token updates from the client are stored and persisted through
                    // refreshedAccount. The initial token comes from it too.
                    val refreshedAccount = accountRepository.refreshAccount(account)
                    // Besides the key pair, the client gets a fixed string literal, and its
                    // callback persists token updates the same way the HiDrive branch does.
                    YandexDiskClient(
                        httpConfig,
                        storageContext,
                        key.id,
                        key.secret,
                        "FolderSync",
                        tokenStore.getToken(refreshedAccount),
                        apiKeys.loopbackAddress
                    ) {
                        tokenStore.setToken(refreshedAccount, it)
                        accountRepository.updateAccount(refreshedAccount)
                    }
                }
                CloudClientType.SugarSync -> {
                    val key = apiKeys.getKey(ApiKeyIdentifier.SugarSync)
                    // The login name comes from the account as passed, while the password, the
                    // token and later token writes use refreshedAccount.
                    val refreshedAccount = accountRepository.refreshAccount(account)
                    // A null third key value is passed as an empty string.
                    SugarSyncClient(
                        httpConfig,
                        storageContext,
                        key.id,
                        key.secret,
                        key.key ?: "",
                        account.loginName,
                        tokenStore.getPassword(refreshedAccount),
                        tokenStore.getToken(refreshedAccount),
                        object : SugarSyncEventListener {
                            override fun onUpdate(refreshToken: String) {
                                tokenStore.setToken(refreshedAccount, refreshToken)
                                accountRepository.updateAccount(refreshedAccount)
                            }
                        }
                    )
                }
                // NetDocuments uses the vault WebDAV mapping. Every type not listed above reaches
                // the default branch and is built as a WebDAV client from
                // toProviderWebDAVProperties.
                CloudClientType.NetDocuments -> WebDAVClient(
                    httpConfig,
                    storageContext,
                    account.vaultWebDAVProperties(tokenStore)
                )
                else -> WebDAVClient(
                    httpConfig,
                    storageContext,
                    account.toProviderWebDAVProperties(tokenStore)
                )
            }
        }
    }
}
