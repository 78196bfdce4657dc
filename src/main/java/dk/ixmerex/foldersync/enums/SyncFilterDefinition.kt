/*
 * Kinds of sync filter rule, each with an explicit code from 0 to 25 with none skipped; a new kind
 * needs an unused code, because the code field is set by hand and two constants could otherwise
 * share one.
 */
package dk.ixmerex.foldersync.enums

import java.io.Serializable

enum class SyncFilterDefinition(val code: Int) : Serializable {
    FileType(0),
    FileSizeLargerThan(1),
    FileSizeSmallerThan(2),
    FileTimeLargerThan(3),
    FileTimeSmallerThan(4),
    FileNameContains(5),
    FileNameEquals(6),
    FileNameStartsWith(7),
    FileNameEndsWith(8),
    FolderNameContains(9),
    FolderNameEquals(10),
    FolderNameStartsWith(11),
    FolderNameEndsWith(12),
    FileRegex(13),
    FolderRegex(14),
    FileAgeOlder(15),
    FileAgeNewer(16),
    FolderAgeOlder(17),
    FolderAgeNewer(18),
    FileReadOnly(19),
    /**
     * Minute-based age checks get their own codes, 20 and 21, rather than a unit field on
     * FileAgeOlder and FileAgeNewer.
     */
    FileAgeOlderMinutes(20),
    FileAgeNewerMinutes(21),
    FilePathRegex(22),
    FolderPathRegex(23),
    FileModifiedTimeRegex(24),
    FileHidden(25)
}
