/*
 * Decides whether a PIN prompt must be shown, using the stored PIN settings and the time of the
 * last activity recorded in the foreground. setForeground and registerActivity update the shared
 * timestamp and flag, and isAccessPromptRequired reads them.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.configuration.PreferenceManager
import java.util.Date

class DefaultAccessPromptHelper(
    private val preferenceManager: PreferenceManager
) : AccessPromptHelper {
    private var lastActivityTime: Long = 0
    private var foreground = false

    override fun setForeground(foreground: Boolean) {
        this.foreground = foreground
        registerActivity()
    }

    override fun registerActivity() {
        // Activity in the background is not recorded, so time spent there counts toward the
        // timeout.
        if (foreground) {
            lastActivityTime = Date().time
        }
    }

    override fun isAccessPromptRequired(): Boolean {
        val pinCode = preferenceManager.pinCode
        // Needs a PIN that is set and not "0", the feature enabled, and either the app in the
        // background or the timeout exceeded; with a 60 s timeout, activity 61000 ms ago gives a
        // prompt.
        val requiresDialog =
            pinCode.isNullOrEmpty().not() &&
                    pinCode != "0" &&
                    preferenceManager.pinCodeEnable &&
                    (Date().time - lastActivityTime > preferenceManager.pinCodeTimeoutSeconds * 1000 || !foreground)
        if (requiresDialog) {
            // Keeps prompting until setForeground(true) records activity again.
            foreground = false
            return true
        }
        return false
    }
}
