/*
 * Two rules for replacing a file, with integer codes 0 and 1.
 */
package dk.ixmerex.foldersync.enums

import java.io.Serializable

enum class SyncReplaceFileRule(val code: Int) : Serializable {
    IfNewer(0),
    Never(1);
}
