// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.file.ProviderStorageContext:
// where the clients keep their files on this machine.
package dk.ixmerex.android.providers.file

import java.io.File

class ProviderStorageContext(val dataFolder: File) {
    /** Root of the sign-in service stand-in: system property foldersync.standin.root, else <data folder>/standin. */
    val standInRoot: File = System.getProperty("foldersync.standin.root")?.let { File(it) } ?: File(dataFolder, "standin")
}
