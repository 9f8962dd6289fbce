package talnolor

object IconFactory {
    /** The icon by its resource key, its text read out; none without an icon. */
    @JvmStatic
    fun create(item: IconItem?, product: HciProduct?): Icon2? = item?.let { create(it, product, null) }

    @JvmStatic
    fun create(item: IconItem, product: HciProduct?, common: CommonData?): Icon2 =
        Icon2(item.key, null, item.text ?: item.shortText ?: product?.name)
}
