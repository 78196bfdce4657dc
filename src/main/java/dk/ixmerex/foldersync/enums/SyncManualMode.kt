package dk.ixmerex.foldersync.enums

/**
 * Unlike the coded enums here, this has no code field and is not Serializable.
 */
enum class SyncManualMode {
    /**
     * Ask if should run over wifi/mobile etc.
     */
    Ask,
    RespectNetworkSettings,
    IgnoreNetworkSettings
}
