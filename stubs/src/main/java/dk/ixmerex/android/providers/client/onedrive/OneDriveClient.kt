// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.onedrive.OneDriveClient with the
// sign-in service stand-in (see StandInClient); the keys and the redirect address have no use there.
package dk.ixmerex.android.providers.client.onedrive

import dk.ixmerex.android.providers.client.standin.StandInClient
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.http.ProviderHttpConfig

class OneDriveClient(
    httpConfig: ProviderHttpConfig, storageContext: ProviderStorageContext, clientId: String, secret: String,
    isBusiness: Boolean, token: String?, redirectUrl: String,
) : StandInClient(storageContext, "OneDrive", token)
