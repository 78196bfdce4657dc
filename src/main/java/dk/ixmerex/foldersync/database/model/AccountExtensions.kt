/*
 * Classifies an Account by its accountType through a set of extension predicates. Each predicate
 * is a single when over CloudClientType that returns false for any type it does not list. The
 * groups overlap: MinIO is both S3 and server-based, and isConnectionReady reuses the OAuth list
 * plus two more types to decide when readiness hangs on loginValidated. The functions keep no
 * state and read only accountType and, in isConnectionReady, loginValidated, so they can be called
 * in any order.
 */
package dk.ixmerex.foldersync.database.model

import dk.ixmerex.android.providers.enums.CloudClientType

/**
 * Types not listed, including any added to CloudClientType later, fall to else and count as not
 * ready.
 */
fun Account.isConnectionReady(): Boolean {
    // Readiness is either loginValidated or a fixed true, chosen by type. An OAuth account with
    // loginValidated false gives false, while an SMB account gives true whatever loginValidated
    // holds. LocalStorage, which AccountRepoImpl looks up by type, is not listed, so it gives
    // false.
    return when (this.accountType) {
        // Same list as isOAuthAccount: these types are ready only after the login has been
        // validated.
        CloudClientType.Hubic,
        CloudClientType.OneDrive,
        CloudClientType.OneDriveBusiness,
        CloudClientType.SkyDrive,
        CloudClientType.BoxNET,
        CloudClientType.GoogleDriveV3,
        CloudClientType.GoogleDrive,
        CloudClientType.GoogleCloudStorage,
        CloudClientType.Dropbox,
        CloudClientType.PCloud,
        CloudClientType.HiDriveRestApi,
        CloudClientType.YandexDiskRestApi -> this.loginValidated

        // S3-style types are ready without a login check.
        CloudClientType.AmazonS3,
        CloudClientType.S3Compatible,
        CloudClientType.LuckycloudS3 -> true

        // MinIO has its own branch here, but it gives the same true as the S3 branch above;
        // isS3Account counts it among the S3 types.
        CloudClientType.MinIO -> true

        // SugarSync and Mega are not OAuth types but still need a validated login.
        CloudClientType.SugarSync,
        CloudClientType.Mega -> this.loginValidated

        // SMB, FTP, SFTP and the WebDAV family below are ready at once, and their loginValidated
        // flag is never read.
        CloudClientType.SMB,
        CloudClientType.SMB2,
        CloudClientType.SMB3 -> true

        CloudClientType.FTP -> true

        CloudClientType.SFTP -> true

        CloudClientType.WebDAV,
        CloudClientType.OwnCloud,
        CloudClientType.OwnCloud9,
        CloudClientType.Nextcloud -> true

        // These password-based types are ready without a login check, unlike SugarSync and Mega
        // above, which go through loginValidated.
        CloudClientType.NetDocuments,
        CloudClientType.CloudMe,
        CloudClientType.Cubby,
        CloudClientType.GoDaddy,
        CloudClientType.HiDrive,
        CloudClientType.Koofr,
        CloudClientType.LiveDrive,
        CloudClientType.MyDriveCh,
        CloudClientType.WebDe,
        CloudClientType.YandexDisk,
        CloudClientType.MyKolab,
        CloudClientType.Storegate,
        CloudClientType.LuckycloudWebDav -> true

        else -> false
    }
}

/**
 * Same set as isFileServerAccount. MinIO is counted here and also by isS3Account.
 */
fun Account.isServerBasedAccount(): Boolean {
    return when (this.accountType) {
        CloudClientType.MinIO -> true
        CloudClientType.SMB,
        CloudClientType.SMB2,
        CloudClientType.SMB3,
        CloudClientType.FTP,
        CloudClientType.SFTP -> true

        CloudClientType.WebDAV,
        CloudClientType.OwnCloud,
        CloudClientType.OwnCloud9,
        CloudClientType.Nextcloud -> true

        else -> false
    }
}

/**
 * Lists the same twelve types that the first branch of isConnectionReady ties to loginValidated; a
 * type added to only one of the two lists makes them disagree.
 */
fun Account.isOAuthAccount(): Boolean {
    return when (this.accountType) {
        CloudClientType.Hubic,
        CloudClientType.OneDrive,
        CloudClientType.OneDriveBusiness,
        CloudClientType.SkyDrive,
        CloudClientType.BoxNET,
        CloudClientType.GoogleDriveV3,
        CloudClientType.GoogleDrive,
        CloudClientType.GoogleCloudStorage,
        CloudClientType.Dropbox,
        CloudClientType.PCloud,
        CloudClientType.HiDriveRestApi,
        CloudClientType.YandexDiskRestApi -> true

        else -> false
    }
}

/**
 * Four types. MinIO also returns true from isServerBasedAccount and isFileServerAccount, so one
 * account can be in both groups.
 */
fun Account.isS3Account(): Boolean {
    return when (this.accountType) {
        CloudClientType.AmazonS3,
        CloudClientType.S3Compatible,
        CloudClientType.LuckycloudS3,
        CloudClientType.MinIO -> true

        else -> false
    }
}

/**
 * Mega, LuckycloudWebDav and all S3 and OAuth types are absent here, so they return false.
 */
fun Account.isPasswordAccount(): Boolean {
    return when (this.accountType) {
        CloudClientType.SugarSync,
        CloudClientType.SMB,
        CloudClientType.SMB2,
        CloudClientType.SMB3,
        CloudClientType.FTP,
        CloudClientType.SFTP,
        CloudClientType.WebDAV,
        CloudClientType.OwnCloud,
        CloudClientType.OwnCloud9,
        CloudClientType.Nextcloud,
        CloudClientType.NetDocuments,
        CloudClientType.CloudMe,
        CloudClientType.Cubby,
        CloudClientType.GoDaddy,
        CloudClientType.HiDrive,
        CloudClientType.Koofr,
        CloudClientType.LiveDrive,
        CloudClientType.MyDriveCh,
        CloudClientType.WebDe,
        CloudClientType.YandexDisk,
        CloudClientType.MyKolab,
        CloudClientType.Storegate -> true

        else -> false
    }
}

/**
 * Its branches match isServerBasedAccount; a type added to only one of them makes the two answer
 * differently.
 */
fun Account.isFileServerAccount(): Boolean {
    return when (this.accountType) {
        CloudClientType.MinIO -> true
        CloudClientType.SMB,
        CloudClientType.SMB2,
        CloudClientType.SMB3,
        CloudClientType.FTP,
        CloudClientType.SFTP -> true

        CloudClientType.WebDAV,
        CloudClientType.OwnCloud,
        CloudClientType.OwnCloud9,
        CloudClientType.Nextcloud -> true

        else -> false
    }
}
