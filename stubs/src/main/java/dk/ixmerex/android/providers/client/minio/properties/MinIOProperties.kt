// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.minio.properties.MinIOProperties.
package dk.ixmerex.android.providers.client.minio.properties

class MinIOProperties(
    val endPoint: String,
    val port: Int,
    val bucket: String?,
    val accessKey: String?,
    val secretKey: String?,
    val useSsl: Boolean,
    val disableFolders: Boolean,
) {
    /** The port, or MinIO's default 9000 when none is set. */
    val validPort: Int get() = if (port > 0) port else 9000
}
