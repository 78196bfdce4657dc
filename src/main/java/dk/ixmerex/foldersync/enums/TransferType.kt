/*
 * Kinds of file transfer: upload, download, move or copy.
 */
package dk.ixmerex.foldersync.enums

enum class TransferType {
    Upload,
    Download,
    Move,
    Copy
}
