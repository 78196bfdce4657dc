// Replaces the maker's storage-provider library interface dk.ixmerex.android.providers.client.box.BoxEventListener.
package dk.ixmerex.android.providers.client.box

interface BoxEventListener {
    fun onUpdate(refreshToken: String)
}
