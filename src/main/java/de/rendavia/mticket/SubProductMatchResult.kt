/*
 * Links a layout field to its matched sub-product, and MatchingResult keys these by field name.
 */
package de.rendavia.mticket

import de.rendavia.mticket.model.product.BaseLayoutField
import de.rendavia.mticket.model.product.BaseProduct

data class SubProductMatchResult(
    val layoutField: BaseLayoutField,
    val subProduct: BaseProduct
)
