/*
 * Carries whether a discount applies and its percentage, kept as text.
 */
package dk.ixmerex.foldersync.domain.models

data class BackendConfigDiscountInfo(
    val hasDiscount: Boolean,
    val discountPercentage: String
)
