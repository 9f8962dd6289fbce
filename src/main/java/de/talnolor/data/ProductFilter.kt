/*
 * Serializable product filter made of an id and its options.
 */
package de.talnolor.data

import de.talnolor.proguard.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ProductFilter(val id: String, val options: List<ProductFilterOption>) {
    /**
     * Renders as "id: [a, b]", with the options joined by commas.
     */
    override fun toString(): String {
        return "$id: [${options.joinToString { it.toString() }}]"
    }
}
