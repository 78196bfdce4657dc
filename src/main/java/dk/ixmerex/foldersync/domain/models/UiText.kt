/*
 * Sealed interface with no members, so its subtypes must sit in this package and module.
 */
package dk.ixmerex.foldersync.domain.models

sealed interface UiText
