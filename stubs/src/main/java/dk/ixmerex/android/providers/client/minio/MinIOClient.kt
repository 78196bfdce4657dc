// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.minio.MinIOClient.
// Not yet talking to its server (issue "Protocol clients"): every file operation fails.
package dk.ixmerex.android.providers.client.minio

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.NotImplementedClient
import dk.ixmerex.android.providers.client.minio.properties.MinIOProperties
import dk.ixmerex.android.providers.file.ProviderStorageContext

class MinIOClient(storageContext: ProviderStorageContext, properties: MinIOProperties) : CloudClient by NotImplementedClient
