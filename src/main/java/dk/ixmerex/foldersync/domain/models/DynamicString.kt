/*
 * Wraps a plain string value as a UiText.
 */
package dk.ixmerex.foldersync.domain.models

data class DynamicString(val value: String) : UiText
