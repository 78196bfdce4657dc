// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.sugarsync.SugarSyncClient with the
// sign-in service stand-in (see StandInClient); the keys and the redirect address have no use there.
package dk.ixmerex.android.providers.client.sugarsync

import dk.ixmerex.android.providers.client.standin.StandInClient
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.http.ProviderHttpConfig

class SugarSyncClient(
    httpConfig: ProviderHttpConfig, storageContext: ProviderStorageContext, clientId: String, secret: String,
    appKey: String, loginName: String?, password: String?, token: String?, listener: SugarSyncEventListener,
) : StandInClient(storageContext, "SugarSync", token)
