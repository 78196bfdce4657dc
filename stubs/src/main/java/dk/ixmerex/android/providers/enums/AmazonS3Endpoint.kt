// Replaces the maker's storage-provider library enum dk.ixmerex.android.providers.enums.AmazonS3Endpoint.
package dk.ixmerex.android.providers.enums

enum class AmazonS3Endpoint { EU }
