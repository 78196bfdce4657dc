/*
 * Enumerates reportable error kinds as a closed set, each either a singleton object or a data
 * class carrying extra input. Variants built with errMsg hand it to the base, so details holds
 * that message for them. details stays null for every other variant, including LicensingError and
 * SyncNotAllowed, whose payload lives only in their own field.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.licensekey.domain.LicenseKeyState

/**
 * Because the class is sealed, an exhaustive when over it must name every variant, so adding one
 * forces those expressions to change. details is a base-class property, so it takes no part in the
 * data classes' equals or toString.
 */
sealed class ErrorEventType(
    val details: String? = null
) {

    data object AccountNotSet : ErrorEventType()
    data object AuthenticationError : ErrorEventType()
    data object AuthenticationUnknownProviderType : ErrorEventType()
    /**
     * errMsg defaults to null, so CompressFilesFailed() equals CompressFilesFailed(null), and both
     * leave details null.
     */
    data class CompressFilesFailed(val errMsg: String? = null) : ErrorEventType(errMsg)
    data object CreateFolderFailed : ErrorEventType()
    data class DecompressFilesFailed(val errMsg: String? = null) : ErrorEventType(errMsg)
    data class DeleteAccountFailed(val errMsg: String? = null) : ErrorEventType(errMsg)
    data object DeleteFailedExistingFolderPairs : ErrorEventType()
    data class DeleteFolderPairFailed(val errMsg: String? = null) : ErrorEventType(errMsg)
    data class ErrorCopyingFile(val errMsg: String? = null) : ErrorEventType(errMsg)
    data object ErrorOpeningWebUrl : ErrorEventType()
    data class ExportFailed(val errMsg: String? = null) : ErrorEventType(errMsg)
    data object FileNotFound : ErrorEventType()
    data object FileNotReadable : ErrorEventType()
    data object FolderNotReadable : ErrorEventType()
    data object FolderNotSet : ErrorEventType()
    data class ImportFailed(val errMsg: String? = null) : ErrorEventType(errMsg)
    data class LicensingError(val state: LicenseKeyState) : ErrorEventType()
    data object LocalFolderNotFound : ErrorEventType()
    data class LoginError(val errMsg: String? = null) : ErrorEventType(errMsg)
    data object NameNotEntered : ErrorEventType()
    data object NoBackupFilesFound : ErrorEventType()
    data object PurchaseError : ErrorEventType()
    data class RestoreBackupFailed(val errMsg: String? = null) : ErrorEventType(errMsg)
    data object RootError : ErrorEventType()
    data class SyncFailed(val errMsg: String? = null) : ErrorEventType(errMsg)
    data object SyncFoldersIdentical : ErrorEventType()
    data class SyncNotAllowed(val reason: SyncAllowCheck) : ErrorEventType()

    data object SyncTypeNotSet : ErrorEventType()
    data class UnknownError(val errMsg: String? = null) : ErrorEventType(errMsg)
}

/**
 * Wraps the receiver unchanged in a new MessageEventType.Error on each call and adds no text of
 * its own.
 */
fun ErrorEventType.toMessageEvent(): MessageEventType = MessageEventType.Error(this)
