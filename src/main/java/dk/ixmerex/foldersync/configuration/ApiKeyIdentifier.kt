package dk.ixmerex.foldersync.configuration

/**
 * The services whose OAuth client keys ApiKeysManager hands out.
 */
enum class ApiKeyIdentifier {
    Dropbox,
    Box,
    GoogleCloudStorage,
    PCloud,
    HiDrive,
    GoogleDrive,
    OneDrive,
    YandexDisk,
    SugarSync,
}
