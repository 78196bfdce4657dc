// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.http.ProviderHttpConfig
// (the HTTP settings handed to the clients that talk HTTP).
package dk.ixmerex.android.providers.http

class ProviderHttpConfig
