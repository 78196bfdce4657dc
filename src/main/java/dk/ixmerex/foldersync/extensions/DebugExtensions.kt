/*
 * Extension functions that write a readable dump of a legacy folder pair, a v2 folder pair, a v2
 * schedule, or an account to AppLog. Each one builds a block of text with a StringBuilder: a "^^"
 * marker line, a dashed separator, one "key = value" line per setting, and a closing separator. It
 * then passes the text to AppLog.log under the tag "FolderPair", "Schedule" or "Account". The
 * functions share no state, so they can be called in any order and as often as needed, and each
 * only reads its receiver.
 */
package dk.ixmerex.foldersync.extensions

import dk.ixmerex.android.providers.util.ByteArrayConverter
import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.model.isFileServerAccount
import dk.ixmerex.foldersync.database.model.isOAuthAccount
import dk.ixmerex.foldersync.database.model.isS3Account
import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule
import dk.ixmerex.kotlin.core.logging.AppLog

fun FolderPair.debugFolderPair() {
    // Inside with, the last expression is the final appendLine call, which returns the builder
    // itself, so with hands back the filled StringBuilder and toString yields the whole block.
    // Unqualified names such as name and syncType resolve to the FolderPair because StringBuilder
    // has no members with those names.
    with(StringBuilder()) {
        // The marker goes on its own line, and the block starts on the next line, so the
        // separators and keys line up after whatever the logger prints first.
        append("^^")
        appendLine()
        appendLine("--------------------------------------------------------")
        appendLine("FolderPair: $name")
        appendLine("--------------------------------------------------------")
        // Each template calls toString on its value, so a null field prints as the word null
        // instead of failing.
        appendLine("syncType = ${syncType}")
        appendLine("remoteFolder= ${remoteFolder}")
        appendLine("remoteFolderReadable = ${remoteFolderReadable}")
        appendLine("sdFolder = ${sdFolder}")
        appendLine("sdFolderReadable = ${sdFolderReadable}")
        appendLine("active = ${active}")
        appendLine("syncInterval = ${syncInterval}")
        // This value is passed through ByteArrayConverter.convert instead of being interpolated
        // directly. When it is null, let is skipped and the line reads "advancedSyncDefinition =
        // null".
        appendLine("advancedSyncDefinition = ${advancedSyncDefinition?.let { ByteArrayConverter.convert(it) }}")
        appendLine("syncSubFolders = ${syncSubFolders}")
        appendLine("syncHiddenFiles = ${syncHiddenFiles}")
        appendLine("syncDeletions = ${syncDeletions}")
        appendLine("syncRuleReplaceFile = ${syncRuleReplaceFile}")
        appendLine("syncRuleConflict = ${syncRuleConflict}")
        appendLine("instantSync = ${instantSync}")
        appendLine("excludeSyncAll = ${excludeSyncAll}")
        appendLine("deleteFilesAfterSync = ${deleteFilesAfterSync}")
        appendLine("retrySyncOnFail = ${retrySyncOnFail}")
        appendLine("onlySyncChanged = ${onlySyncChanged}")
        appendLine("rescanMediaLibrary = ${rescanMediaLibrary}")
        appendLine("useMd5Checksum = ${useMd5Checksum}")
        appendLine("useTempFiles = ${useTempFiles}")
        appendLine("disableFileSizeCheck = ${disableFileSizeCheck}")
        appendLine("onlySyncWhileCharging = ${onlySyncWhileCharging}")
        appendLine("createDeviceFolderIfMissing = ${createDeviceFolderIfMissing}")
        appendLine("useBackupScheme = ${useBackupScheme}")
        appendLine("backupSchemePattern = ${backupSchemePattern}")
        appendLine("ignoreNetworkState = ${ignoreNetworkState}")
        appendLine("useWifi = ${useWifi}")
        appendLine("use3G = ${use3G}")
        appendLine("use2G = ${use2G}")
        appendLine("useEthernet = ${useEthernet}")
        appendLine("useOtherInternet = ${useOtherInternet}")
        appendLine("useRoaming = ${useRoaming}")
        appendLine("allowedNetworks = ${allowedNetworks}")
        appendLine("disallowedNetwork = ${disallowedNetworks}")
        appendLine("notifyOnSuccess = ${notifyOnSuccess}")
        appendLine("notifyOnChanges = ${notifyOnChanges}")
        appendLine("notifyOnError = ${notifyOnError}")
        appendLine("--------------------------------------------------------")
    }.toString().also { message ->
        AppLog.log("FolderPair", message)
    }
}

/**
 * This overload takes the v2 FolderPair. It is written fully qualified because the unqualified
 * FolderPair import names the legacy model, and Kotlin selects between the two debugFolderPair
 * functions by receiver type. Unlike the legacy dump, it prints no title line, only padded
 * key/value lines.
 */
fun dk.ixmerex.foldersync.database.model.v2.FolderPair.debugFolderPair() {
    with(StringBuilder()) {
        append("^^")
        appendLine()
        appendLine("--------------------------------------------------------")
        // Padding keeps the "=" signs in one column.
        appendLine("name                            = $name")
        appendLine("syncDirection                   = $syncDirection")
        appendLine("isEnabled                       = $isEnabled")
        appendLine("isExcludedFromSyncAll           = $isExcludedFromSyncAll")
        appendLine("leftFolderId                    = $leftFolderId")
        appendLine("leftFolderDisplayPath           = $leftFolderDisplayPath")
        appendLine("rightFolderId                   = $rightFolderId")
        appendLine("rightFolderDisplayPath          = $rightFolderDisplayPath")
        appendLine("syncDeletionEnabled             = $syncDeletionEnabled")
        appendLine("syncUseRecycleBin               = $syncUseRecycleBin")
        appendLine("syncHasPendingChanges           = $syncHasPendingChanges")
        appendLine("syncCreateDeviceFolderIfMissing = $syncCreateDeviceFolderIfMissing")
        appendLine("syncReplaceFileRule             = $syncReplaceFileRule")
        appendLine("syncConflictRule                = $syncConflictRule")
        appendLine("syncDoNotCreateEmptyFolders     = $syncDoNotCreateEmptyFolders")
        appendLine("syncDefaultScheduleId           = $syncDefaultScheduleId")
        appendLine("syncDisableChecksumCalculation  = $syncDisableChecksumCalculation")
        // The printed key is syncChangedFilesOnly, but the value comes from
        // syncModeChangedFilesOnly, so a search of the log for the property name will not find
        // this line.
        appendLine("syncChangedFilesOnly            = $syncModeChangedFilesOnly")
        appendLine("syncModeMoveFiles               = $syncModeMoveFiles")
        appendLine("syncAllowDeletionNonSyncedFiles = $syncAllowDeletionNonSyncedFiles")
        appendLine("syncModeBackup                  = $syncModeBackup")
        appendLine("syncModeBackupPattern           = $syncModeBackupPattern")
        appendLine("syncMonitorDeviceFolder         = $syncMonitorDeviceFolder")
        appendLine("--------------------------------------------------------")
    }.toString().also { message ->
        AppLog.log("FolderPair", message)
    }
}

/**
 * This dump logs under the "Schedule" tag rather than "FolderPair", so schedule output can be
 * filtered apart from folder pair output.
 */
fun dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule.debugFolderPairSchedule() {
    with(StringBuilder()) {
        append("^^")
        appendLine()
        appendLine("--------------------------------------------------------")
        appendLine("name                         = $name")
        appendLine("cronString                   = $cronString")
        appendLine("requireCharging              = $requireCharging")
        appendLine("requireVpn                   = $requireVpn")
        appendLine("useWifiConnection            = $useWifiConnection")
        appendLine("useMobileConnection          = $useMobileConnection")
        appendLine("useEthernetConnection        = $useEthernetConnection")
        appendLine("useAnyConnection             = $useAnyConnection")
        appendLine("allowRoaming                 = $allowRoaming")
        appendLine("allowedNetworkNames          = $allowedNetworkNames")
        appendLine("disallowedNetworkNames       = $disallowedNetworkNames")
        appendLine("ignoreConnectionCheckFailure = $ignoreConnectionCheckFailure")
        appendLine("notificationOnSuccess        = $notificationOnSuccess")
        appendLine("notificationOnError          = $notificationOnError")
        appendLine("notificationOnChanges        = $notificationOnChanges")
        appendLine("--------------------------------------------------------")
    }.toString().also { message ->
        AppLog.log("Schedule", message)
    }
}

/**
 * The lines printed depend on the account type, so the dump for a local storage account contains
 * only name and accountType between the separators.
 */
fun Account.debugAccount() {
    with(StringBuilder()) {
        append("^^")
        appendLine()
        appendLine("--------------------------------------------------------")
        // Inside with, plain this is the StringBuilder, so the label this@debugAccount makes it
        // explicit that each value is read from the Account.
        appendLine("name               = ${this@debugAccount.name}")
        appendLine("accountType        = ${this@debugAccount.accountType}")
        // Every type-specific block is nested under this check, so none of them runs for
        // LocalStorage accounts.
        if (accountType != CloudClientType.LocalStorage) {
            // The checks below are separate if statements, not an else-if chain, so an account
            // that matches several of them prints every matching block. For example, an account
            // that is both a file server account and an S3 account prints serverAddress and
            // allowSelfSigned twice.
            if (isOAuthAccount()) {
                appendLine("loginValidated     = ${this@debugAccount.loginValidated}")
            }
            if (isFileServerAccount()) {
                appendLine("serverAddress      = ${this@debugAccount.serverAddress}")
                appendLine("port               = ${this@debugAccount.port}")
                appendLine("initialFolder      = ${this@debugAccount.initialFolder}")
                appendLine("authType           = ${this@debugAccount.authType}")
                appendLine("domain             = ${this@debugAccount.domain}")
                appendLine("allowSelfSigned    = ${this@debugAccount.allowSelfSigned}")
                appendLine("insecureCiphers    = ${this@debugAccount.insecureCiphers}")
                appendLine("useExpectContinue  = ${this@debugAccount.useExpectContinue}")
                appendLine("isLegacy           = ${this@debugAccount.isLegacy}")
                appendLine("anonymous          = ${this@debugAccount.anonymous}")
            }
            // For S3 accounts the port, folder and authentication fields are not printed; only the
            // endpoint, the certificate setting, the protocol and the region are.
            if (isS3Account()) {
                appendLine("serverAddress      = ${this@debugAccount.serverAddress}")
                appendLine("allowSelfSigned    = ${this@debugAccount.allowSelfSigned}")
                appendLine("protocol           = ${this@debugAccount.protocol}")
                // This line prints the region's name instead of the whole object. When region is
                // null, the safe call gives null and the line reads "region = null".
                appendLine("region             = ${this@debugAccount.region?.name}")
            }
            // FTP and SFTP both print charset and disableCompression, but only FTP also prints
            // protocol and activeMode.
            if (accountType == CloudClientType.FTP) {
                appendLine("protocol           = ${this@debugAccount.protocol}")
                appendLine("charset            = ${this@debugAccount.charset}")
                appendLine("disableCompression = ${this@debugAccount.disableCompression}")
                appendLine("activeMode         = ${this@debugAccount.activeMode}")
            }
            if (accountType == CloudClientType.SFTP) {
                appendLine("charset            = ${this@debugAccount.charset}")
                appendLine("disableCompression = ${this@debugAccount.disableCompression}")
            }
            // All three SMB types share one block, so a new SMB variant has to be added to this
            // condition before its DFS and encryption settings appear in the dump.
            if (accountType == CloudClientType.SMB ||
                accountType == CloudClientType.SMB2 ||
                accountType == CloudClientType.SMB3
            ) {
                // The DFS flag is not a field on Account; it is read from accountProperties under
                // the key "enableDFS", so the value shown is whatever getBooleanProperty returns
                // for that key.
                appendLine(
                    "dfs                = ${
                        accountProperties.getBooleanProperty(
                            "enableDFS"
                        )
                    }"
                )
                // The label "encryption" is shorter than the useServerSideEncryption property it
                // prints.
                appendLine("encryption         = ${this@debugAccount.useServerSideEncryption}")
            }
        }
        // The closing separator is appended after all the branches, so every account dump ends the
        // same way whatever its type.
        appendLine("--------------------------------------------------------")
    }.toString().also { message ->
        AppLog.log("Account", message)
    }
}
