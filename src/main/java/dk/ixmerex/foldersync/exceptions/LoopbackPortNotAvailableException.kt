/*
 * Keeps port readable and interpolates it into the message, so port 8080 gives "Port 8080 is not
 * available for loopback connection".
 */
package dk.ixmerex.foldersync.exceptions

class LoopbackPortNotAvailableException(val port: Int) :
    Exception("Port $port is not available for loopback connection")
