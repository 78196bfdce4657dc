/*
 * Turns a saved language setting into a capitalized display name, named in the app's chosen
 * locale.
 */
package dk.ixmerex.foldersync.localization

import dk.ixmerex.foldersync.extensions.capitalize
import java.util.Locale

fun getLanguageDisplayName(language: String) : String {
    return if (language == "default") {
        Locale.getDefault().displayName.capitalize()
    } else {
        // Only the first two characters are used, so "zh-CN" and "zh-TW" both give the Chinese
        // name.
        Locale(language.substring(0, 2)).getDisplayName(LanguageHelper.getLocale()).capitalize()
    }
}
