/*
 * Builds the connection-property objects for each remote protocol from a stored Account, reading
 * secrets from the CredentialStore at call time. The FTP, SFTP, SMB and generic WebDAV builders
 * first check serverAddress for a full URL with the expected scheme. If one is found, they split
 * it with parseUrl and write host, path and sometimes port and protocol back onto the Account,
 * then read those same fields into the constructor. Those builders and the MinIO one also copy the
 * object's validPort onto the Account. The Account is therefore changed as a side effect, and a
 * second call sees a bare host and skips the split. Fixed-provider WebDAV accounts take host and
 * path from getProviderHost and getProviderPath instead.
 */
package dk.ixmerex.foldersync.extensions

import dk.ixmerex.android.providers.client.ftp.properties.FTPProperties
import dk.ixmerex.android.providers.client.minio.properties.MinIOProperties
import dk.ixmerex.android.providers.client.s3.properties.AmazonS3Properties
import dk.ixmerex.android.providers.client.sftp.properties.SFTPProperties
import dk.ixmerex.android.providers.client.smb.properties.Smb1Properties
import dk.ixmerex.android.providers.client.smb.properties.Smb2Properties
import dk.ixmerex.android.providers.client.webdav.WebDAVProperties
import dk.ixmerex.android.providers.enums.AmazonS3Endpoint
import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.services.CredentialStore
import dk.ixmerex.kotlin.core.logging.AppLog
import dk.ixmerex.kotlin.util.path.ensureTrailingSlash
import java.io.File
import java.net.URI
import java.net.URISyntaxException

/**
 * The stored token and refresh token become the access and secret keys.
 */
fun Account.toAmazonS3Properties(credentialStore: CredentialStore): AmazonS3Properties {
    val oauthToken = credentialStore.getToken(this)
    val oauthRefreshToken = credentialStore.getRefreshToken(this)
    val endpoint = serverAddress?.removePrefix("https://")?.removePrefix("http://")
    // The protocol field selects the storage class; any value other than exactly
    // "REDUCED_REDUNDANCY" means standard storage.
    val reducedRedundancy = protocol == "REDUCED_REDUNDANCY"
    val region = region ?: AmazonS3Endpoint.EU
    // A blank or null domain yields a null bucket rather than an empty name.
    val bucket = domain.takeIf { !it.isNullOrBlank() }
    val pathStyleAccess = accountProperties.getBooleanProperty("pathStyleAccess")
    val disablePayloadSigning = accountProperties.getBooleanProperty("disabledPayloadSigning")
    val disableS3Folders = accountProperties.getBooleanProperty("s3DisableFolders")
    return AmazonS3Properties(
        accessKey = oauthToken,
        secretKey = oauthRefreshToken,
        customEndpoint = endpoint,
        useReducedRedundancy = reducedRedundancy,
        pathStyleAccess = pathStyleAccess,
        useServerSideEncryption = useServerSideEncryption,
        disablePayloadSigning = disablePayloadSigning,
        disableFolderCreation = disableS3Folders,
        region = region,
        bucket = bucket
    )
}



/**
 * Unlike the S3 builder, the server address is passed unmodified, including any scheme, or as an
 * empty string when null.
 */
fun Account.toMinIOProperties(credentialStore: CredentialStore): MinIOProperties {
    val oauthToken = credentialStore.getToken(this)
    val oauthRefreshToken = credentialStore.getRefreshToken(this)
    val endPoint = serverAddress.orEmpty()
    val bucket = domain.takeIf { !it.isNullOrBlank() }
    val useSsl = allowSelfSigned
    val disableS3Folders = accountProperties.getBooleanProperty("s3DisableFolders")

    val props = MinIOProperties(
        endPoint,
        port,
        bucket,
        oauthToken,
        oauthRefreshToken,
        useSsl,
        disableS3Folders
    )
    // Copies props.validPort back onto this Account's port field, so the stored account carries
    // that value afterwards.
    this.port = props.validPort
    return props
}

fun Account.toFTPProperties(credentialStore: CredentialStore): FTPProperties {

    // Only an address holding an ftp, ftps or ftpes scheme, matched case-insensitively anywhere in
    // the string, is split; a bare host is used as is.
    serverAddress?.let { url ->
        if (url.contains("ftp://", true)
            || url.contains("ftps://", true)
            || url.contains("ftpes://", true)
        ) {
            parseUrl(url)?.let { uri ->
                protocol = uri.scheme
                serverAddress = uri.host
                port = uri.port
                initialFolder = uri.path
            }
        }
    }

    val forceMlsd = accountProperties.getBooleanProperty("forceMlsd")
    // A null protocol falls back to "ftp", a missing password to an empty string, and the
    // connection timeout to 60 when the property is absent.
    val properties = FTPProperties(
        serverAddress.orEmpty(),
        port,
        initialFolder.orEmpty(),
        loginName.orEmpty(),
        credentialStore.getPassword(this).orEmpty(),
        activeMode,
        protocol ?: "ftp",
        allowSelfSigned,
        insecureCiphers,
        charset,
        disableCompression,
        forceMlsd,
        accountProperties.getBooleanProperty("disableSslCommonNameCheck"),
        accountProperties.getIntProperty("connectionTimeout") ?: 60
    )
    this.port = properties.validPort
    return properties
}

fun Account.toSFTPProperties(credentialStore: CredentialStore): SFTPProperties {

    // Same URL split as the FTP builder, but only for an sftp scheme and without touching
    // protocol.
    this.serverAddress?.let { url ->
        if (url.contains("sftp://", true)) {
            parseUrl(url)?.let { uri ->
                this.serverAddress = uri.host
                port = uri.port
                this.initialFolder = uri.path
            }
        }
    }

    val properties = SFTPProperties(
        serverAddress.orEmpty(),
        port,
        initialFolder.orEmpty(),
        loginName.orEmpty(),
        credentialStore.getPassword(this).orEmpty(),
        domain.orEmpty(),
        publicKeyUrl,
        keyFileUrl,
        keyFilePassword,
        charset,
        disableCompression,
        accountProperties.getIntProperty("connectionTimeout") ?: 60
    )
    this.port = properties.validPort
    return properties
}

fun Account.toSmb1Properties(credentialStore: CredentialStore): Smb1Properties {

    // Splits an smb URL into host, port and path, keeping the leading slash of the path.
    this.serverAddress?.let { url ->
        if (url.contains("smb://", true)) {
            parseUrl(url)?.let { uri ->
                this.serverAddress = uri.host
                port = uri.port
                this.initialFolder = uri.path
            }
        }
    }

    val properties = Smb1Properties(
        serverAddress.orEmpty(),
        port,
        initialFolder.orEmpty(),
        loginName.orEmpty(),
        credentialStore.getPassword(this).orEmpty(),
        domain.orEmpty(),
        activeMode
    )
    this.port = properties.validPort
    return properties
}

fun Account.toSmb2Properties(credentialStore: CredentialStore): Smb2Properties {

    this.serverAddress?.let { url ->
        if (url.contains("smb://", true)) {
            parseUrl(url)?.let { uri ->
                this.serverAddress = uri.host
                this.initialFolder = uri.path?.removePrefix("/")
            }
        }
    }

    // Encryption is requested only when useServerSideEncryption is set and accountType is SMB3, so
    // an SMB2 account never gets it even with the flag on.
    val properties = Smb2Properties(
        serverAddress.orEmpty(),
        port,
        initialFolder.orEmpty(),
        loginName.orEmpty(),
        credentialStore.getPassword(this).orEmpty(),
        domain.orEmpty(),
        accountProperties.getBooleanProperty("enableDFS"),
        accountType == CloudClientType.SMB3,
        useServerSideEncryption && accountType == CloudClientType.SMB3,
        accountProperties.getIntProperty("connectionTimeout") ?: 60
    )
    this.port = properties.validPort
    return properties
}

fun Account.toWebDAVProperties(
    credentialStore: CredentialStore,
    useHttp: Boolean
): WebDAVProperties {
    var httpRequired = false
    serverAddress?.let { url ->
        if (url.contains("https://", true) || url.contains("http://", true)) {
            // Host and path are taken from the URL, but its port is ignored and the account's own
            // port is used.
            parseUrl(url)?.let { uri ->
                serverAddress = uri.host
                initialFolder = uri.path
            }
            if (useHttp && url.contains("http://", true)) {
                httpRequired = true
            }
        }
    }

    // authType sets at most one authentication flag, by case-insensitive exact match on "basic",
    // "basic(utf8)" or "digest"; any other value leaves all three false. The chunk size defaults
    // to 10 * 1024 * 1024 = 10,485,760 bytes.
    val props = WebDAVProperties(
        serverAddress.orEmpty(),
        port,
        initialFolder.orEmpty(),
        username = loginName.orEmpty(),
        password = credentialStore.getPassword(this).orEmpty(),
        domain = domain.orEmpty(),
        allowSelfSignedCert = allowSelfSigned,
        allowInsecureCiphers = insecureCiphers,
        useBasicAuth = authType.equals("basic", true),
        useBasicAuthUtf8 = authType.equals("basic(utf8)", true),
        useDigestMD5Auth = authType.equals("digest", true),
        useWellKnownRedirect = true,
        chunkSizeBytes = accountProperties.getLongProperty("chunkSize") ?: 10 * 1024 * 1024L,
        getMkColDisabled = true,
        disableFolderCreation = false,
        metadataSupported = true,
        isLegacy = isLegacy,
        clientCertFile = if (!keyFileUrl.isNullOrBlank()) File(keyFileUrl!!) else null,
        clientCertPassword = keyFilePassword,
        connectionTimeout = accountProperties.getIntProperty("connectionTimeout") ?: 60,
        scheme = if (httpRequired) "http" else "https"
    )
    this.port = props.validPort
    return props
}

/**
 * Uses the same URL split and scheme choice as toWebDAVProperties, but roots files and uploads
 * under remote.php/dav below the configured base folder.
 */
fun Account.toNextcloudWebDAVProperties(
    credentialStore: CredentialStore,
    useHttp: Boolean
): WebDAVProperties {
    var httpRequired = false
    serverAddress?.let { url ->
        if (url.contains("https://", true) || url.contains("http://", true)) {
            parseUrl(url)?.let { uri ->
                serverAddress = uri.host
                initialFolder = uri.path
            }
            if (useHttp && url.contains("http://", true)) {
                httpRequired = true
            }
        }
    }

    // A null initialFolder becomes "/", so with login "bob" the files root is
    // "/remote.php/dav/files/bob/" and the upload root is "/remote.php/dav/uploads/bob/".
    val folderPath = initialFolder?.let { ensureTrailingSlash(it) } ?: "/"

    // Differs from the generic builder by setting getMkColDisabled to false and supplying
    // uploadFolder. Without a chunkSize property, the account type gives a default of 10,485,760
    // or 262,144,000 bytes.
    val props = WebDAVProperties(
        serverAddress.orEmpty(),
        port,
        folderPath + "remote.php/dav/files/" + loginName.orEmpty() + "/",
        uploadFolder = folderPath + "remote.php/dav/uploads/" + loginName.orEmpty() + "/",
        loginName.orEmpty(),
        credentialStore.getPassword(this).orEmpty(),
        domain.orEmpty(),
        allowSelfSigned,
        insecureCiphers,
        authType.equals("basic", true),
        authType.equals("basic(utf8)", true),
        authType.equals("digest", true),
        useWellKnownRedirect = true,
        // Nextcloud defaults to 10 MB chunks, other providers to 250 MB
        chunkSizeBytes = accountProperties.getLongProperty("chunkSize")
            ?: if (accountType == CloudClientType.Nextcloud) 10 * 1024 * 1024L else 250 * 1024 * 1024L,
        getMkColDisabled = false,
        disableFolderCreation = false,
        metadataSupported = true,
        isLegacy = isLegacy,
        clientCertFile = if (!keyFileUrl.isNullOrBlank()) File(keyFileUrl!!) else null,
        clientCertPassword = keyFilePassword,
        connectionTimeout = accountProperties.getIntProperty("connectionTimeout") ?: 60,
        scheme = if (httpRequired) "http" else "https"
    )
    this.port = props.validPort
    return props
}

/**
 * Host, port 443 and the "webfolders" folder are fixed; only login, password, chunk size and
 * timeout come from the account. No authentication flag is set, metadataSupported is false, and
 * the account is not modified.
 */
fun Account.vaultWebDAVProperties(
    credentialStore: CredentialStore
): WebDAVProperties {

    return WebDAVProperties(
        host = "vault.netvoyage.com",
        port = 443,
        initialFolder = "webfolders",
        username = loginName.orEmpty(),
        password = credentialStore.getPassword(this).orEmpty(),
        domain = "",
        allowSelfSignedCert = false,
        allowInsecureCiphers = false,
        useBasicAuth = false,
        useBasicAuthUtf8 = false,
        useDigestMD5Auth = false,
        useWellKnownRedirect = true,
        chunkSizeBytes = accountProperties.getLongProperty("chunkSize") ?: 10 * 1024 * 1024L,
        getMkColDisabled = false,
        disableFolderCreation = false,
        metadataSupported = false,
        connectionTimeout = accountProperties.getIntProperty("connectionTimeout") ?: 60
    )
}

/**
 * Host and path come from the lookups below, so an account type without an entry there yields an
 * empty host and path. The port is fixed at 443, folder creation is disabled, and the UTF-8
 * basic-auth flag is set only when isLuckycloud() is true.
 */
fun Account.toProviderWebDAVProperties(
    credentialStore: CredentialStore
): WebDAVProperties {
    return WebDAVProperties(
        getProviderHost(this),
        443,
        getProviderPath(this),
        username = loginName.orEmpty(),
        password = credentialStore.getPassword(this).orEmpty(),
        domain = "",
        allowSelfSignedCert = false,
        allowInsecureCiphers = false,
        useBasicAuth = false,
        useBasicAuthUtf8 = isLuckycloud(),
        useDigestMD5Auth = false,
        useWellKnownRedirect = true,
        chunkSizeBytes = accountProperties.getLongProperty("chunkSize") ?: 10 * 1024 * 1024L,
        getMkColDisabled = false,
        disableFolderCreation = true,
        metadataSupported = true,
        connectionTimeout = accountProperties.getIntProperty("connectionTimeout") ?: 60
    )
}

fun Account.isLuckycloud(): Boolean {
    return this.accountType == CloudClientType.LuckycloudWebDav
}

/**
 * As in toAmazonS3Properties, the token pair serves as access and secret key, but here the
 * endpoint is fixed and the region is EU with standard storage.
 */
fun Account.luckycloudS3Properties(credentialStore: CredentialStore): AmazonS3Properties {
    return AmazonS3Properties(
        accessKey = credentialStore.getToken(this),
        secretKey = credentialStore.getRefreshToken(this),
        customEndpoint = "https://s3-berlin1.luckycloud.de",
        useReducedRedundancy = false,
        region = AmazonS3Endpoint.EU
    )

}

/**
 * Spaces are escaped as %20 first because java.net.URI rejects raw spaces. Any other syntax error
 * is logged and null is returned, which the builders above treat as leaving the account unchanged.
 */
fun parseUrl(url: String): URI? {
    var uri: URI? = null
    try {
        uri = URI(url.replace(" ", "%20"))
    } catch (e: URISyntaxException) {
        AppLog.error("AccountExtensions", e, "Error parsing legacy WebDAV url: $url")
    }
    return uri
}

/**
 * For the first listed type, protocol selects the host: "Business" and "Enterprise" are matched
 * exactly, and "Enterprise" uses the account's own serverAddress, or an empty string when null.
 * Any other protocol, including null, gets the default host, and unlisted types map to an empty
 * host.
 */
fun getProviderHost(account: Account): String {
    val host: String
    when (account.accountType) {
        CloudClientType.LuckycloudWebDav -> when (account.protocol) {
            "Business" -> host = "storage.luckycloud.de"
            "Enterprise" -> host = account.serverAddress.orEmpty()
            else -> host = "sync.luckycloud.de"
        }

        CloudClientType.MyKolab -> host = "apps.kolabnow.com"
        CloudClientType.Storegate -> host = "webdav1.storegate.com"
        CloudClientType.CloudMe -> host = "webdav.cloudme.com"
        CloudClientType.HiDrive -> host = "webdav.hidrive.strato.com"
        CloudClientType.Koofr -> host = "app.koofr.net"
        CloudClientType.LiveDrive -> host = "webdav.livedrive.com"
        CloudClientType.MyDriveCh -> host = "webdav.mydrive.ch"
        CloudClientType.WebDe -> host = "webdav.smartdrive.web.de"
        CloudClientType.YandexDisk -> host = "webdav.yandex.com"
        else -> host = ""
    }
    return host
}

/**
 * Unlisted types get an empty path. In the first login-dependent branch, a null or empty login
 * gives "/". The second drops the user segment when the login is null or empty, and login "ann"
 * there gives "/ann/CloudDrive/Documents/CloudMe".
 */
fun getProviderPath(account: Account): String {
    val path: String
    when (account.accountType) {
        CloudClientType.LuckycloudWebDav -> path = "luckydav"
        CloudClientType.MyKolab -> path = "files"
        CloudClientType.Storegate -> {
            path = if (account.loginName == null) "/" else "/" + account.loginName
        }

        CloudClientType.CloudMe -> path = if (account.loginName.isNullOrEmpty())
            "/CloudDrive/Documents/CloudMe" else
            "/" + account.loginName + "/CloudDrive/Documents/CloudMe"

        CloudClientType.Koofr -> path = "dav/Koofr"
        else -> path = ""
    }
    return path
}
