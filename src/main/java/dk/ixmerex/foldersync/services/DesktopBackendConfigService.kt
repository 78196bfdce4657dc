/*
 * Supplies fixed discount info: no discount, with the percentage given as the string "0", and no
 * backend is contacted.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.domain.models.BackendConfigDiscountInfo

class DesktopBackendConfigService : BackendConfigProvider {
    override fun getBackendConfigDiscountInfo(): BackendConfigDiscountInfo {
        // Desktop builds don't check backend configurations
        return BackendConfigDiscountInfo(
            hasDiscount = false,
            discountPercentage = "0"
        )
    }
}
