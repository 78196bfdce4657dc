// Replaces the maker's storage-provider library enum dk.ixmerex.android.providers.enums.CloudClientType:
// every account type the project names.
package dk.ixmerex.android.providers.enums

enum class CloudClientType {
    None, LocalStorage,
    AmazonS3, S3Compatible, LuckycloudS3, MinIO,
    FTP, SFTP, SMB, SMB2, SMB3,
    WebDAV, Nextcloud, OwnCloud, OwnCloud9, NetDocuments,
    CloudMe, Cubby, GoDaddy, HiDrive, Hubic, Koofr, LiveDrive, LuckycloudWebDav, Mega, MyDriveCh, MyKolab,
    Storegate, WebDe, YandexDisk,
    BoxNET, Dropbox, GoogleCloudStorage, GoogleDrive, GoogleDriveV3, HiDriveRestApi, OneDrive, OneDriveBusiness,
    PCloud, SkyDrive, SugarSync, YandexDiskRestApi,
}
