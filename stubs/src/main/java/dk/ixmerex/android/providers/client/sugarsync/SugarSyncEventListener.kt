// Replaces the maker's storage-provider library interface dk.ixmerex.android.providers.client.sugarsync.SugarSyncEventListener.
package dk.ixmerex.android.providers.client.sugarsync

interface SugarSyncEventListener {
    fun onUpdate(refreshToken: String)
}
