/*
 * Applies an RGB colour space's OETF to a value; a non-RGB space fails the cast.
 */
package talnolor

import android.graphics.ColorSpace

class RgbOetfFunction(private val colorSpace: ColorSpace) :
    TransferFunction {
    override fun transfer(d: Double): Double {
        val rgb = colorSpace as ColorSpace.Rgb
        return rgb.oetf.applyAsDouble(d)
    }
}
