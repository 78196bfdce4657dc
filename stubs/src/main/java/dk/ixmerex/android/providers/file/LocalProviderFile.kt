// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.file.LocalProviderFile.
package dk.ixmerex.android.providers.file

import java.io.File
import java.util.Date

object LocalProviderFile {
    /**
     * A ProviderFile for a file of this machine, its path the absolute path. [localFile] (a
     * platform file handle) and [pathPrefix] have no use on the desktop, where paths are always
     * absolute.
     */
    fun fromFile(file: File, localFile: Any?, pathPrefix: Boolean): ProviderFile = ProviderFile().apply {
        name = file.name
        path = file.absolutePath
        isDirectory = file.isDirectory
        size = if (file.isFile) file.length() else 0L
        modified = if (file.exists()) Date(file.lastModified()) else null
        readonly = file.exists() && !file.canWrite()
        isDeviceFile = true
    }
}
