/*
 * Interface that takes foreground changes and activity reports, and answers whether an access
 * prompt is required.
 */
package dk.ixmerex.foldersync.services

interface AccessPromptHelper {
    fun setForeground(foreground: Boolean)
    fun registerActivity()
    fun isAccessPromptRequired(): Boolean
}
