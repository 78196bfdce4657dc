/*
 * Marker interface with no members.
 */
package dk.ixmerex.foldersync.sync

interface SyncMarker
