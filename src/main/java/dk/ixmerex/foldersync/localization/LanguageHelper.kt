package dk.ixmerex.foldersync.localization

import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.domain.models.CountryCode
import java.util.Locale

/**
 * setPreferenceManager must run before any other member is used; until then the lateinit field
 * throws UninitializedPropertyAccessException.
 */
object LanguageHelper {

    private lateinit var preferenceManager : PreferenceManager

    fun getLanguage() : String {
        return preferenceManager.getLanguage()
    }

    fun setLanguage(value : String) {
        preferenceManager.setLanguage(value)
    }

    fun getLocale() : Locale {
        // "default" means follow the system locale. Any other value is read as a language tag,
        // e.g. "zh-TW" gives Chinese (Taiwan) and "it" gives Italian with no region.
        return if(getLanguage() != "default") Locale.forLanguageTag(getLanguage()) else {
            Locale.getDefault()
        }
    }

    fun setPreferenceManager(prefManager: PreferenceManager) {
        this.preferenceManager = prefManager
    }

    /**
     * A new list is built on every read. The "default" entry has no country. Several tags share a
     * country code, e.g. "ca-ES" and "es-ES" both use "ES", so the tag, not the country, tells
     * entries apart.
     */
    val countryCodes : List<CountryCode>
        get() {
            return listOf(
                CountryCode(null, "default"),
                CountryCode(null, "ar"), // Arabic (العربية)
                CountryCode("AM", "hy-AM", flagOnly = true), // Armenian (հայերեն)
                CountryCode("BG", "bg-BG", flagOnly = true), // Bulgarian (български)
                CountryCode("ES", "ca-ES", flagOnly = true), // Catalan (Català)
                CountryCode("CN", "zh-CN"), // Chinese Simplified (简体中文)
                CountryCode("TW", "zh-TW"), // Chinese Traditional (繁體中文)
                CountryCode("HR", "hr-HR", flagOnly = true), // Croatian (hrvatski)
                CountryCode("CZ", "cs-CZ"), // Czech (čeština)
                CountryCode("DK", "da-DK"), // Danish (dansk)
                CountryCode("NL", "nl-NL"), // Dutch (Nederlands)
                CountryCode("GB", "en-GB"), // English (English)
                CountryCode("US", "en-US" ), // English (US) (English)
                CountryCode("FI", "fi-FI", flagOnly = true), // Finnish (suomi)
                CountryCode("FR", "fr-FR" ) , // French (français)
                CountryCode("DE", "de-DE"), // German (Deutsch)
                CountryCode("GR", "el-GR", flagOnly = true),  // Greek (Ελληνικά)
                CountryCode("IL", "he-IL", flagOnly = true), // Hebrew (עברית)
                CountryCode("HU", "hu-HU", flagOnly = true), // Hungarian (magyar)
                CountryCode("IT", "it", flagOnly = true), // Italian (italiano)
                CountryCode("JP", "ja-JP"), // Japanese (日本語)
                CountryCode("KR", "ko-KR"), // Korean (한국어)
                CountryCode("PL", "pl-PL"), // Polish (polski)
                CountryCode("BR", "pt-BR"), // Portuguese (Português (Brasil))
                CountryCode("RO", "ro-RO"), // Romanian (Română)
                CountryCode("RU", "ru-RU"), // Russian (Русский)
                CountryCode("SK", "sk-SK", flagOnly = true), // Slovak (slovenčina)
                CountryCode("SI", "sl-SI", flagOnly = true), // Slovenian (slovenščina)
                CountryCode("ES", "es-ES", flagOnly = true), // Spanish (español)
                CountryCode("SE", "sv-SE"), // Swedish (svenska)
                CountryCode("TR", "tr-TR", flagOnly = true), // Turkish (Türkçe)
                CountryCode("UA", "uk-UA"), // Ukrainian (українська)
                CountryCode("VN", "vi-VN"), // Vietnamese (tiếng Việt)
            )
        }

}
