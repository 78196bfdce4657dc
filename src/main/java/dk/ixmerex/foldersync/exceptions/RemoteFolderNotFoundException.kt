/*
 * Exposes folderName publicly and passes it unchanged as the exception message.
 */
package dk.ixmerex.foldersync.exceptions

class RemoteFolderNotFoundException(val folderName: String) : Exception(folderName)
