package dk.ixmerex.foldersync.store

interface LongStore {

    /**
     * Values are keyed by path and may be null; cleanTempFolder takes no path.
     */
    fun getFreeSpaceInBytes(path: String) : Long?
    fun getTotalSpaceInBytes(path: String) : Long?
    fun getFreeSpaceInMegabytes(path: String) : Long?
    fun cleanTempFolder()

}
