/*
 * Defines an XYZ color space that clamps every component to [-2, 2], the range getMinValue and
 * getMaxValue report, before any conversion or color creation; alpha passes through unclamped.
 */
package talnolor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorModel
import androidx.compose.ui.graphics.colorspace.ColorSpace

class GenericXyzColorSpace : ColorSpace("Generic XYZ", ColorModel.Xyz, 14) {

    /**
     * Clamps the first three entries in place and returns the same array.
     */
    override fun a(v: FloatArray): FloatArray {
        v[0] = clamp(v[0])
        v[1] = clamp(v[1])
        v[2] = clamp(v[2])
        return v
    }

    override fun getMaxValue(component: Int): Float {
        return 2.0f
    }

    override fun getMinValue(component: Int): Float {
        return -2.0f
    }

    /**
     * z is ignored here and returned separately by toZ.
     */
    override fun toXy(v0: Float, v1: Float, v2: Float): Long {
        val x = clamp(v0)
        val y = clamp(v1)
        val bits = x.toBits().toLong()
        // x in the high 32 bits, y in the low 32 bits
        return (y.toBits().toLong() and 0xffffffffL) or (bits shl 32)
    }

    override fun f(v: FloatArray): FloatArray {
        v[0] = clamp(v[0])
        v[1] = clamp(v[1])
        v[2] = clamp(v[2])
        return v
    }

    override fun toZ(v0: Float, v1: Float, v2: Float): Float {
        return clamp(v2)
    }

    override fun xyzaToColor(x: Float, y: Float, z: Float, a: Float, colorSpace: ColorSpace): Color {
        return Color(clamp(x), clamp(y), clamp(z), a, colorSpace)
    }

    companion object {

        @JvmStatic
        fun clamp(v: Float): Float {
            return v.coerceIn(-2.0f, 2.0f)
        }
    }
}
