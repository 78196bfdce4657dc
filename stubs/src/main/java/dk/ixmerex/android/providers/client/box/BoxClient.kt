// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.box.BoxClient with the
// sign-in service stand-in (see StandInClient); the keys and the redirect address have no use there.
package dk.ixmerex.android.providers.client.box

import dk.ixmerex.android.providers.client.standin.StandInClient
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.http.ProviderHttpConfig

class BoxClient(
    httpConfig: ProviderHttpConfig, storageContext: ProviderStorageContext, clientId: String, secret: String,
    token: String?, listener: BoxEventListener, redirectUrl: String,
) : StandInClient(storageContext, "Box", token)
