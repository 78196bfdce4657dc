// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.yandexdisk.YandexDiskClient with the
// sign-in service stand-in (see StandInClient); the keys and the redirect address have no use there.
package dk.ixmerex.android.providers.client.yandexdisk

import dk.ixmerex.android.providers.client.standin.StandInClient
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.http.ProviderHttpConfig

class YandexDiskClient(
    httpConfig: ProviderHttpConfig, storageContext: ProviderStorageContext, clientId: String, secret: String,
    appName: String, token: String?, redirectUrl: String, onTokenUpdate: (String) -> Unit,
) : StandInClient(storageContext, "YandexDisk", token)
