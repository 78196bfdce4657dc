// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.webdav.WebDAVClient.
// Not yet talking to its server (issue "Protocol clients"): every file operation fails.
package dk.ixmerex.android.providers.client.webdav

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.NotImplementedClient
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.http.ProviderHttpConfig

class WebDAVClient(httpConfig: ProviderHttpConfig, storageContext: ProviderStorageContext, properties: WebDAVProperties) : CloudClient by NotImplementedClient
