// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.ftp.FtpCommonsNetClient.
// Not yet talking to its server (issue "Protocol clients"): every file operation fails.
package dk.ixmerex.android.providers.client.ftp

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.NotImplementedClient
import dk.ixmerex.android.providers.client.ftp.properties.FTPProperties
import dk.ixmerex.android.providers.file.ProviderStorageContext

class FtpCommonsNetClient(storageContext: ProviderStorageContext, properties: FTPProperties) : CloudClient by NotImplementedClient
