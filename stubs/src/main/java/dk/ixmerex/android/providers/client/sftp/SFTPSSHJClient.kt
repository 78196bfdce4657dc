// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.sftp.SFTPSSHJClient.
// Not yet talking to its server (issue "Protocol clients"): every file operation fails.
package dk.ixmerex.android.providers.client.sftp

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.NotImplementedClient
import dk.ixmerex.android.providers.client.sftp.properties.SFTPProperties
import dk.ixmerex.android.providers.file.ProviderStorageContext

class SFTPSSHJClient(storageContext: ProviderStorageContext, properties: SFTPProperties, onHostKey: (String) -> Unit) : CloudClient by NotImplementedClient
