/*
 * Marks the range kind of an edit field; seconds is the only option.
 */
package dk.ixmerex.foldersync.domain.models

sealed interface EditTextFieldRangeType {
    data object Seconds : EditTextFieldRangeType
}
