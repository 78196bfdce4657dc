/*
 * Contract for encrypting and decrypting strings and for storing and reading each account's
 * password and token, plus reading its refresh token; passwords and tokens are nullable on both
 * write and read.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.database.model.Account

interface CredentialStore {
    fun encrypt(password: String?): String?
    fun decrypt(password: String?): String?
    fun setPassword(account: Account, password: String?)
    fun getPassword(account: Account): String?
    fun setToken(account: Account, token: String?)
    fun getToken(account: Account): String?
    fun getRefreshToken(account: Account): String?
}
