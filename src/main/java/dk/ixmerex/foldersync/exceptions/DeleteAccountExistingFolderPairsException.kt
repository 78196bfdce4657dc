/*
 * Exception with no message or cause, so its type alone signals the condition.
 */
package dk.ixmerex.foldersync.exceptions

class DeleteAccountExistingFolderPairsException : Exception()
