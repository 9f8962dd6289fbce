/*
 * Carries a category type and identifier pair into the library's category identifier interface,
 * for opening product lists by category.
 */
package de.talnolor.ticketing.tickeos

import de.rendavia.mticket.TICKeosCategoryIdentifier

class ProductCategoryIdentifier(private val categoryType: String, private val categoryIdentifier: String) : TICKeosCategoryIdentifier {

    override fun getIdentifier() = categoryIdentifier

    override fun getType() = categoryType

}
