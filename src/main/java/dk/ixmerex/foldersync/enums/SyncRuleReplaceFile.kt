package dk.ixmerex.foldersync.enums

import java.io.Serializable

/**
 * Codes 0 to 9 follow declaration order, so each code equals its ordinal.
 */
enum class SyncRuleReplaceFile(val code: Int) : Serializable {
    IfNewer(0), // If newer
    Always(1), // Always
    Never(2), // Never
    PromptUser(3), // Prompt user for action

    Skip(4),
    OverwriteOldest(5),
    UseRemoteFile(6), // Use remote file as source of truth
    UseLocalFile(7), // Use local file as source of truth
    Rename(8), // Always rename file
    ConsiderFilesEqual(9)
}
