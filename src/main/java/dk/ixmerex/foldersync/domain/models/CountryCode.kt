/*
 * Pairs an optional country code with a language code and a flag-only switch.
 */
package dk.ixmerex.foldersync.domain.models

data class CountryCode(
    val countryCode: String?,
    val languageCode: String,
    val flagOnly: Boolean = false
)
