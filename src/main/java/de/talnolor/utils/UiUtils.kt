/*
 * Shows a toast built from a string resource or a text. The overloads with a duration always show
 * it. The ones without a duration use LENGTH_LONG and do nothing for a null context. The text one
 * also does nothing for a null or empty text.
 */
package de.talnolor.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object UiUtils {
    @JvmStatic
    fun showToast(context: Context, @StringRes text: Int, duration: Int) {
        Toast.makeText(context, text, duration).show()
    }

    @JvmStatic
    fun showToast(context: Context, text: CharSequence?, duration: Int) {
        Toast.makeText(context, text, duration).show()
    }

    @JvmStatic
    fun showToast(context: Context?, @StringRes text: Int) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) {
        if (context != null && !text.isNullOrEmpty()) Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }
}
