/*
 * Encrypts and decrypts account credentials with AES-GCM under one key, keeping ciphertext as hex
 * text in the Account fields. Setters encrypt into password or accessKey, and getters decrypt
 * password, accessKey or accessSecret. Null stays null and an empty string stays empty in both
 * directions, so neither is ever sent through the cipher. Decryption turns any failure into null.
 */
package dk.ixmerex.foldersync.services

import dev.whyoleg.cryptography.CryptographyProvider
import dev.whyoleg.cryptography.algorithms.AES
import dk.ixmerex.foldersync.database.model.Account

class KmpEncryptionService(encryptionKey: String) : CredentialStore {

    private val provider = CryptographyProvider.Default
    private val gcm: AES.GCM = provider.get(AES.GCM)
    /**
     * The key string must be hex of a raw AES key, and invalid hex throws here, when the service
     * is constructed.
     */
    private val gcmKey: AES.GCM.Key = gcm.keyDecoder()
        .decodeFromByteArrayBlocking(AES.Key.Format.RAW, encryptionKey.hexToByteArray())

    override fun encrypt(input: String?): String? {
        if (input == null) return null
        if (input.isEmpty()) return ""
        return gcmKey.cipher().encryptBlocking(input.encodeToByteArray()).toHexString()
    }

    override fun decrypt(cipherText: String?): String? {
        return try {
            if (cipherText == null) null
            else if (cipherText.isEmpty()) ""
            else gcmKey.cipher().decryptBlocking(cipherText.hexToByteArray()).decodeToString()
        } catch (ex: Exception) {
            null
        }
    }

    override fun setPassword(account: Account, password: String?) {
        account.password = encrypt(password)
    }

    override fun getPassword(account: Account): String? {
        return decrypt(account.password)
    }

    override fun setToken(account: Account, token: String?) {
        account.accessKey = encrypt(token)
    }

    override fun getToken(account: Account): String? {
        return decrypt(account.accessKey)
    }

    override fun getRefreshToken(account: Account): String? {
        return decrypt(account.accessSecret)
    }

    companion object {
        /**
         * Produces a fresh 256-bit key as 64 hex characters, the form the constructor decodes.
         */
        fun generateEncryptionKey(): String {
            return CryptographyProvider.Default.get(AES.GCM)
                .keyGenerator(AES.Key.Size.B256)
                .generateKeyBlocking()
                .encodeToByteArrayBlocking(AES.Key.Format.RAW)
                .toHexString()
        }
    }
}
