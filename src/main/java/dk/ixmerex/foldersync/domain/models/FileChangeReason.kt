/*
 * Lists why a file counts as changed: first sighting, or a difference in modified time, size or
 * checksum.
 */
package dk.ixmerex.foldersync.domain.models

enum class FileChangeReason {
    FirstTimeSeen,
    ModifiedTimeDifference,
    SizeDifference,
    ChecksumDifference
}
