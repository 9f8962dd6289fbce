package talnolor

import de.talnolor.data.ProductFilter
import de.talnolor.data.ProductFilterOption

/** Options of the server's product filters. */
object FilterBuilder {
    /** The option of [filter] that stands for the products of [products]; null for none. */
    @JvmStatic
    fun findOption(filter: ProductFilter, products: ProductFlags): ProductFilterOption? =
        filter.options.firstOrNull { it.productMask() == products } ?: filter.options.firstOrNull { it.productMask().intersects(products) }

    /** The products a board filter lets through: those of its options, all without options. */
    @JvmStatic
    fun build(filter: ProductFilter): ProductFlags =
        if (filter.options.isEmpty()) ProductFlags.ALL else filter.options.fold(ProductFlags.NONE) { flags, option -> flags + option.productMask() }
}
