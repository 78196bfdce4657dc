// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.smb.Smb2Client.
// Not yet talking to its server (issue "Protocol clients"): every file operation fails.
package dk.ixmerex.android.providers.client.smb

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.NotImplementedClient
import dk.ixmerex.android.providers.client.smb.properties.Smb2Properties
import dk.ixmerex.android.providers.file.ProviderStorageContext

class Smb2Client(storageContext: ProviderStorageContext, properties: Smb2Properties) : CloudClient by NotImplementedClient
