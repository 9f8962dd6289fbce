package talnolor

import kotlinx.serialization.Serializable

/**
 * A transport product (a line) serving a location: name, line number and product class bits.
 */
@Serializable
data class Platform(
    val name: String? = null,
    val line: String? = null,
    val category: String? = null,
    val productClass: Int = 0,
    /** The name of its icon. */
    val id: String? = null,
    /** Its number (a train's), when told. */
    val number: String? = null,
) {
    /** Its product classes. */
    val products: ProductFlags get() = ProductFlags(productClass)

    /** Its icon: the icon's name, without text or colours of its own. */
    val icon: IconItem get() = IconItem(id)
}
