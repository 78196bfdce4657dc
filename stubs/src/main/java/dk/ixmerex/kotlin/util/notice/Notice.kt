// Replaces the maker's dk.ixmerex.kotlin.util.notice.Notice: the desktop build shows no notice.
package dk.ixmerex.kotlin.util.notice

object Notice {
    fun isShown(): Boolean = false
}
