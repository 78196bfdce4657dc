/*
 * Enumerates connection kinds, including UNKNOWN, for connection-type conditions.
 */
package dk.ixmerex.foldersync.automation.model

enum class AutomationConditionConnectionType {
    WIFI,
    MOBILE,
    BLUETOOTH,
    ETHERNET,
    VPN,
    UNKNOWN
}
