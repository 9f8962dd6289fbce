package talnolor

import android.graphics.Paint

object BlendModeApplier {

    /**
     * Applies the given blend mode to the given paint
     *
     * @param paint     The paint to apply the mode to
     * @param blendMode The blend mode id
     */
    fun applyBlendMode(paint: Paint, blendMode: Int) {
        // The id goes through BlendModeMapper first; Paint.blendMode needs API level 29.
        val mode = BlendModeMapper.toBlendMode(blendMode)
        paint.blendMode = mode
    }
}
