package haf

import android.graphics.Typeface
import android.os.Build
import androidx.annotation.RequiresApi

object TypefaceHelper {

    /**
     * The medium-weight (500) variant of the typeface, for headings.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun create(typeface: Typeface?): Typeface = Typeface.create(typeface, 500, false)
}
