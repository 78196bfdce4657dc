/*
 * Converts sync accounts between the database Account model and RestoreAccountDto, a Serializable
 * object used for restore. mapFromDbDto builds the object from an Account and leaves out login
 * secrets unless asked to include them. mapToDbDto writes such an object back onto an Account
 * supplied by the caller, either replacing its values or only filling gaps. Folder pairs travel
 * with the object, but only mapFromDbDto handles them; mapToDbDto never writes them to the
 * Account.
 */
package dk.ixmerex.foldersync.restore

import dk.ixmerex.android.providers.enums.AmazonS3Endpoint
import dk.ixmerex.android.providers.enums.Charset
import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.foldersync.database.model.Account
import java.io.Serializable

/**
 * Only name, accountType and importKey must be given; every other field has a default, so a partly
 * filled object still builds. Nullable fields default to null, flags to false, port to 0, and
 * folderPairs to an empty list.
 */
data class RestoreAccountDto(
    var name: String,
    var accountType: CloudClientType,
    var importKey: String,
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
    var isLegacy: Boolean = false,
    var useExpectContinue: Boolean = false,
    var authType: String? = null,
    var sslThumbprint: String? = null,
    var folderPairs: List<RestoreFolderPairDto> = emptyList()
) : Serializable {
    companion object {
        /**
         * Nine fields depend on includeCredentials: loginName, password, accessKey, accessSecret,
         * consumerKey, consumerSecret, loginValidated, keyFileUrl and keyFilePassword. All other
         * connection settings are copied from the account unchanged. importKey and folderPairs
         * come from the arguments, not from the Account.
         */
        fun mapFromDbDto(
            account: Account,
            includeCredentials: Boolean,
            folderPairs: List<RestoreFolderPairDto>,
            importKey: String
        ): RestoreAccountDto {
            return RestoreAccountDto(
                name = account.name,
                accountType = account.accountType,
                loginName = if (includeCredentials)
                    account.loginName else null,
                password = if (includeCredentials)
                    account.password else null,
                accessKey = if (includeCredentials)
                    account.accessKey else null,
                accessSecret = if (includeCredentials)
                    account.accessSecret else null,
                consumerKey = if (includeCredentials)
                    account.consumerKey else null,
                consumerSecret = if (includeCredentials)
                    account.consumerSecret else null,
                loginValidated = if (includeCredentials)
                    account.loginValidated else false,
                keyFileUrl = if (includeCredentials)
                    account.keyFileUrl else null,
                keyFilePassword = if (includeCredentials)
                    account.keyFilePassword else null,
                region = account.region,
                serverAddress = account.serverAddress,
                initialFolder = account.initialFolder,
                publicKeyUrl = account.publicKeyUrl,
                protocol = account.protocol,
                charset = account.charset,
                allowSelfSigned = account.allowSelfSigned,
                port = account.port,
                domain = account.domain,
                disableCompression = account.disableCompression,
                activeMode = account.activeMode,
                anonymous = account.anonymous,
                isLegacy = account.isLegacy,
                useExpectContinue = account.useExpectContinue,
                authType = account.authType,
                sslThumbprint = account.sslThumbprint,
                importKey = importKey,
                folderPairs = folderPairs
            )
        }

        /**
         * Changes dbAccount in place and returns that same instance, because apply returns its
         * receiver. Whatever the caller holds as dbAccount shows the changes too.
         */
        fun mapToDbDto(
            restoreAccount: RestoreAccountDto,
            dbAccount: Account,
            update: Boolean
        ): Account {
            return dbAccount.apply {
                // With update true, each nullable field keeps its current value when it is
                // non-null and takes the DTO's value only when it is null. For example, an
                // existing password "a" with DTO password "b" stays "a"; an existing null becomes
                // "b". accountType and importKey are not touched in this branch.
                if (update) {
                    // Keep existing values and only fill in the ones still missing
                    name = name
                    password = password ?: restoreAccount.password
                    accessKey = accessKey ?: restoreAccount.accessKey
                    accessSecret = accessSecret ?: restoreAccount.accessSecret
                    consumerKey = consumerKey ?: restoreAccount.consumerKey
                    consumerSecret = consumerSecret ?: restoreAccount.consumerSecret
                    // This works as a logical OR: once true it stays true; otherwise it takes the
                    // DTO's value.
                    loginValidated = if (loginValidated) true else restoreAccount.loginValidated
                    keyFileUrl = keyFileUrl ?: restoreAccount.keyFileUrl
                    keyFilePassword = keyFilePassword ?: restoreAccount.keyFilePassword
                    loginName = loginName ?: restoreAccount.loginName
                    region = region ?: restoreAccount.region
                    serverAddress = serverAddress ?: restoreAccount.serverAddress
                    initialFolder = initialFolder ?: restoreAccount.initialFolder
                    publicKeyUrl = publicKeyUrl ?: restoreAccount.publicKeyUrl
                    protocol = protocol ?: restoreAccount.protocol
                    charset = charset ?: restoreAccount.charset
                    domain = domain ?: restoreAccount.domain
                    authType = authType ?: restoreAccount.authType
                    sslThumbprint = sslThumbprint ?: restoreAccount.sslThumbprint
                } else {
                    // With update false, every listed field is overwritten, nulls included. A DTO
                    // exported without credentials therefore clears password, keys and loginName
                    // on the Account.
                    accountType = restoreAccount.accountType
                    importKey = restoreAccount.importKey
                    name = restoreAccount.name
                    password = restoreAccount.password
                    accessKey = restoreAccount.accessKey
                    accessSecret = restoreAccount.accessSecret
                    consumerKey = restoreAccount.consumerKey
                    consumerSecret = restoreAccount.consumerSecret
                    loginValidated = restoreAccount.loginValidated
                    keyFileUrl = restoreAccount.keyFileUrl
                    keyFilePassword = restoreAccount.keyFilePassword
                    loginName = restoreAccount.loginName
                    region = restoreAccount.region
                    serverAddress = restoreAccount.serverAddress
                    initialFolder = restoreAccount.initialFolder
                    publicKeyUrl = restoreAccount.publicKeyUrl
                    protocol = restoreAccount.protocol
                    charset = restoreAccount.charset
                    domain = restoreAccount.domain
                    authType = restoreAccount.authType
                    sslThumbprint = restoreAccount.sslThumbprint
                }
                // The six flags and port are set from the DTO in both branches, so even a merge
                // overwrites them. For example, an existing port 22 merged with a DTO whose port
                // was left at its default becomes 0.
                allowSelfSigned = restoreAccount.allowSelfSigned
                port = restoreAccount.port
                disableCompression = restoreAccount.disableCompression
                activeMode = restoreAccount.activeMode
                anonymous = restoreAccount.anonymous
                isLegacy = restoreAccount.isLegacy
                useExpectContinue = restoreAccount.useExpectContinue
            }
        }
    }
}
