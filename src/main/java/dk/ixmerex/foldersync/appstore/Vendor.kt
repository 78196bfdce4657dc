/*
 * Enumerates three vendor kinds: two stores and a website.
 */
package dk.ixmerex.foldersync.appstore

enum class Vendor {
    AppStoreConnect,
    MicrosoftStore,
    Website
}
