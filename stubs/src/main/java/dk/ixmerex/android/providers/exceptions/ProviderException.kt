// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.exceptions.ProviderException.
package dk.ixmerex.android.providers.exceptions

class ProviderException(message: String, val details: String? = null) : Exception(message)
