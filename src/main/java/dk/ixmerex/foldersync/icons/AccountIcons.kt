/*
 * Empty holder object that icon extension properties such as amazonS3 attach to.
 */
package dk.ixmerex.foldersync.icons

object AccountIcons
