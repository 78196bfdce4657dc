/*
 * Holds the stored settings for one cloud storage account: credentials, server endpoint,
 * connection options and ordering data. Every constructor parameter has a default, so an account
 * can be built empty and filled in field by field.
 */
package dk.ixmerex.foldersync.database.model

import dk.ixmerex.android.providers.enums.AmazonS3Endpoint
import dk.ixmerex.android.providers.enums.Charset
import dk.ixmerex.android.providers.enums.CloudClientType
import java.util.Date

/**
 * Most properties are var, but convertGoogleDocsFiles, createdDate, sortIndex and groupName are
 * val, so changing them needs copy(), which carries over every constructor field but resets
 * accountProperties to an empty list. A default instance is a WebDAV account with id 0, port 0, an
 * empty name and all flags false.
 */
data class Account(
    var id: Int = 0,
    var name: String = "",
    var accountType: CloudClientType = CloudClientType.WebDAV,
    var importKey: String? = null,
    var loginName: String? = null,
    var password: String? = null,
    var consumerKey: String? = null,
    var consumerSecret: String? = null,
    var accessKey: String? = null,
    var accessSecret: String? = null,
    var loginValidated: Boolean = false,
    var region: AmazonS3Endpoint? = null,
    var serverAddress: String? = null,
    var initialFolder: String? = null,
    var keyFileUrl: String? = null,
    var keyFilePassword: String? = null,
    var publicKeyUrl: String? = null,
    var protocol: String? = null,
    var charset: Charset? = null,
    var allowSelfSigned: Boolean = false,
    var port: Int = 0,
    var domain: String? = null,
    var disableCompression: Boolean = false,
    var activeMode: Boolean = false,
    var anonymous: Boolean = false,
    var useServerSideEncryption: Boolean = false,
    val convertGoogleDocsFiles: Boolean = false,
    var isLegacy: Boolean = false,
    var useExpectContinue: Boolean = false,
    var authType: String? = null,
    var sslThumbprint: String? = null,
    var insecureCiphers: Boolean = false,
    val createdDate: Date? = null,
    val sortIndex: Int = 0,
    val groupName: String? = null
) {
    // Kept outside the primary constructor, so not part of equals, hashCode, toString or copy
    var accountProperties: List<AccountProperty> = ArrayList()
}
