// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.s3.AwsS3Client.
// Not yet talking to its server (issue "Protocol clients"): every file operation fails.
package dk.ixmerex.android.providers.client.s3

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.NotImplementedClient
import dk.ixmerex.android.providers.client.s3.properties.AmazonS3Properties
import dk.ixmerex.android.providers.file.ProviderStorageContext

class AwsS3Client(storageContext: ProviderStorageContext, properties: AmazonS3Properties) : CloudClient by NotImplementedClient
