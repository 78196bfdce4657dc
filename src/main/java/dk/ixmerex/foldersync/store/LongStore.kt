package dk.ixmerex.foldersync.store

interface LongStore {

    /**
     * Values are keyed by tag and may be null; clearUsage takes no tag.
     */
    fun getFirstUsed(gitTag: String) : Long?
    fun getLastUsed(gitTag: String) : Long?
    fun getUsageCount(gitTag: String) : Long?
    fun clearUsage()

}
