package talnolor

object ProductMaskSerializer : v55 {

    private val descriptor: bh7 = bh8.a("ProductMask", yg7.f.a)

    override fun serialize(encoder: h52, value: Any) {
        value as ProductFlags
        // Written as unsigned 32 bits: bits -1 becomes 4294967295, and toInt() on read turns it
        // back into -1.
        encoder.z(value.bits.toLong() and 0xFFFFFFFF)
    }

    override fun deserialize(decoder: oe1): Any {
        val raw = decoder.q()
        return ProductFlags(raw.toInt())
    }

    override fun getDescriptor(): vg8 = descriptor

}
