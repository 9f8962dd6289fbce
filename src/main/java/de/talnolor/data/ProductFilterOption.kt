package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Platform
import talnolor.ProductFlags

/**
 * One option of a server product filter: its id and name, the product it stands for (its icon),
 * whether it is selected at first, its priority, group and colour.
 */
@Serializable
data class ProductFilterOption(
    val id: String,
    val name: String,
    val icon: Platform? = null,
    val enabled: Boolean = false,
    val priority: Int? = null,
    val groupIndex: Int? = null,
    val color: Int? = null,
) {
    /** The product classes the option stands for. */
    fun productMask(): ProductFlags = ProductFlags(icon?.productClass ?: 0)

    fun getProducts(): ProductFlags = productMask()

    fun flags(): ProductFlags = productMask()

    /** The name the option shows under. */
    val label: String
        get() = name
}
