/*
 * Declares how callers obtain a CloudClient for an Account through four methods, two of which add
 * refresh and saveCredentials flags whose effect is left to implementations, and how an account is
 * disconnected.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.foldersync.database.model.Account

interface CloudProviderManager {
    /**
     * Every method takes a nullable account, so implementations must handle null.
     */
    fun getProvider(account: Account?): CloudClient
    fun createProvider(account: Account?): CloudClient
    fun getProviderWithRefresh(account: Account?, refresh: Boolean): CloudClient
    fun getProviderWithOptions(account: Account?, refresh: Boolean, saveCredentials: Boolean): CloudClient
    fun disconnectAccount(account: Account?)
}
