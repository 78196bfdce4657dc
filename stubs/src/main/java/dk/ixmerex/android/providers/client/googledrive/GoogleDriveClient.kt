// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.googledrive.GoogleDriveClient with the
// sign-in service stand-in (see StandInClient); the keys and the redirect address have no use there.
package dk.ixmerex.android.providers.client.googledrive

import dk.ixmerex.android.providers.client.standin.StandInClient
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.http.ProviderHttpConfig

class GoogleDriveClient(
    httpConfig: ProviderHttpConfig, storageContext: ProviderStorageContext, clientId: String, secret: String,
    driveId: String, token: String?, redirectUrl: String, skipRecycleBin: Boolean, supportShortcutFiles: Boolean,
) : StandInClient(storageContext, "GoogleDrive", token)
