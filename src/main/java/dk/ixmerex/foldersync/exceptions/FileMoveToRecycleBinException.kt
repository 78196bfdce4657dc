/*
 * Exception that forwards a caller-supplied message to the base Exception constructor.
 */
package dk.ixmerex.foldersync.exceptions

class FileMoveToRecycleBinException(msg: String) : Exception(msg)
