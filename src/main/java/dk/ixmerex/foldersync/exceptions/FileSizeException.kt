/*
 * Exception carrying only a message, so callers tell it apart by its type.
 */
package dk.ixmerex.foldersync.exceptions

class FileSizeException(msg: String) : Exception(msg)
