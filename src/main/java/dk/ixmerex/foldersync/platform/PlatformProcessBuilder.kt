package dk.ixmerex.foldersync.platform

/**
 * Contract for building an ExecCommand for a directory; the result may be null.
 */
interface PlatformProcessBuilder {
    fun createCommand(
        dir: String?
    ): ExecCommand?
}
