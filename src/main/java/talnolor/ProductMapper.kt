package talnolor

object ProductMapper {
    /** A product of an answer's common list as the line it names. */
    @JvmStatic
    fun toProduct(product: HciProduct, common: CommonData): Platform =
        Platform(product.name, product.line, product.category, product.productClass, number = product.number)
}
