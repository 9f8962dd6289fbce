/*
 * Serializes x0a values byte by byte: k writes the first size bytes of content.b, and f appends
 * one decoded value to a y0a builder.
 */
package talnolor

object z0a : ug7<w0a, x0a, y0a>(a1a.a) {

    override fun x0a.d(): Int = b.size

    override fun f(decoder: bn0, index: Int, builder: y0a, checkIndex: Boolean) {
        val value = decoder.z(b, index).A()
        // Make room for one more element before appending
        sg7.c(builder)
        // The value goes in slot b, and then b is advanced.
        builder.a[builder.b++] = value
    }

    override fun x0a.g(): y0a = y0a(b)

    override fun j(): x0a = x0a(ByteArray(0))

    override fun k(encoder: cn0, content: x0a, size: Int) {
        for (i in 0 until size) encoder.h(b, i).l(content.b[i])
    }
}
