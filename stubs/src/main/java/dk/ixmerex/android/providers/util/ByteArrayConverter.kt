// Replaces the maker's storage-provider library object dk.ixmerex.android.providers.util.ByteArrayConverter.
package dk.ixmerex.android.providers.util

object ByteArrayConverter {
    /** Lower-case hex, two digits a byte. */
    fun convert(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
