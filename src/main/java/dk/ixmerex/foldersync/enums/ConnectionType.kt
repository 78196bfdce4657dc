/*
 * Lists connection types, each with a fixed integer code that does not depend on declaration
 * order.
 */
package dk.ixmerex.foldersync.enums

enum class ConnectionType(val code: Int) {
    All(0),
    WiFi(1),
    Mobile3G(2)
}
