// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.minio.MinIOClient:
// a MinIO account through the MinIO Java client, on the same S3 client as AwsS3Client.
package dk.ixmerex.android.providers.client.minio

import dk.ixmerex.android.providers.client.minio.properties.MinIOProperties
import dk.ixmerex.android.providers.client.s3.AwsS3Client
import dk.ixmerex.android.providers.file.ProviderStorageContext
import io.minio.MinioClient

/** The end point is a host name, or a URL whose scheme picks http or https over [MinIOProperties.useSsl]. */
class MinIOClient(storageContext: ProviderStorageContext, properties: MinIOProperties) : AwsS3Client(
    MinioClient.builder()
        .endpoint(
            properties.endPoint.substringAfter("://").trimEnd('/'),
            properties.validPort,
            if (properties.endPoint.contains("://")) properties.endPoint.startsWith("https://", true) else properties.useSsl
        )
        .credentials(properties.accessKey.orEmpty(), properties.secretKey.orEmpty())
        .build(),
    properties.bucket,
    !properties.disableFolders,
    emptyMap(),
    false,
)
