/*
 * Pairs a credit with an optional product and whether that product exists in the category tree.
 */
package de.rendavia.mticket.fragment.credit

import de.rendavia.mticket.model.credit.CreditInfo
import de.rendavia.mticket.model.product.BaseProduct

data class CreditListElement(
        val creditInfo: CreditInfo,
        val baseProduct: BaseProduct?,
        val existsInCategoryTree: Boolean
)
