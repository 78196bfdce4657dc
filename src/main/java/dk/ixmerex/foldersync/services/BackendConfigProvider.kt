/*
 * Contract for reading the discount information held in the backend configuration.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.domain.models.BackendConfigDiscountInfo

interface BackendConfigProvider {
    fun getBackendConfigDiscountInfo(): BackendConfigDiscountInfo
}
