// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.s3.properties.AmazonS3Properties.
package dk.ixmerex.android.providers.client.s3.properties

import dk.ixmerex.android.providers.enums.AmazonS3Endpoint

class AmazonS3Properties(
    val accessKey: String?,
    val secretKey: String?,
    val customEndpoint: String?,
    val useReducedRedundancy: Boolean,
    val pathStyleAccess: Boolean = false,
    val useServerSideEncryption: Boolean = false,
    val disablePayloadSigning: Boolean = false,
    val disableFolderCreation: Boolean = false,
    val region: AmazonS3Endpoint,
    val bucket: String? = null,
)
