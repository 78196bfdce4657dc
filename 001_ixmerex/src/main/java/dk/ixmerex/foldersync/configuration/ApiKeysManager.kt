package dk.ixmerex.foldersync.configuration

import java.net.InetAddress

/**
 * OAuth client keys of the sign-in services, read from the preferences ("<identifier>.id",
 * ".secret", ".key"); a key not set there is empty. The loopback addresses are the redirect targets
 * of a sign-in on this machine.
 */
class ApiKeysManager(private val preferenceManager: PreferenceManager) {

    val loopbackAddress: String = "http://" + InetAddress.getLoopbackAddress().hostAddress

    val loopbackAddressLocalhost: String = "http://localhost"

    fun getKey(identifier: ApiKeyIdentifier): ProverApiKey {
        return ProverApiKey(
            id = preferenceManager.getApiKey(identifier.name + ".id"),
            secret = preferenceManager.getApiKey(identifier.name + ".secret"),
            key = preferenceManager.getApiKey(identifier.name + ".key").ifEmpty { null },
        )
    }
}
