// Replaces the maker's storage-provider library enum dk.ixmerex.android.providers.enums.ChecksumAlgorithm.
package dk.ixmerex.android.providers.enums

enum class ChecksumAlgorithm { MD5, SHA1 }
