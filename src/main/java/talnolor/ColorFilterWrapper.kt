/*
 * Holds an Android ColorFilter in a plain class that adds no behaviour.
 */
package talnolor

import android.graphics.ColorFilter

class ColorFilterWrapper(val nativeColorFilter: ColorFilter)
