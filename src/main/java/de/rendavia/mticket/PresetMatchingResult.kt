/*
 * Pairs a matched product and preset, each nullable, with a validity flag.
 */
package de.rendavia.mticket

import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.ProductPreset

data class PresetMatchingResult(
    val baseProduct: BaseProduct?,
    val productPreset: ProductPreset?,
    val valid: Boolean
)
