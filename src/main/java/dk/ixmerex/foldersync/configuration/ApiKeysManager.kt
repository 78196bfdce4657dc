package dk.ixmerex.foldersync.configuration

import java.net.InetAddress

/**
 * OAuth client keys of the sign-in services. None ships with the program, so every key is empty:
 * the stand-in clients of those services take none. The loopback addresses are the redirect
 * targets of a sign-in on this machine.
 */
class ApiKeysManager {

    val loopbackAddress: String = "http://" + InetAddress.getLoopbackAddress().hostAddress

    val loopbackAddressLocalhost: String = "http://localhost"

    fun getKey(identifier: ApiKeyIdentifier): ProverApiKey = ProverApiKey(id = "", secret = "")
}
