package de.talnolor.utils.material

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

object SnackbarUtils {
    /** A snackbar with the text on [view], or null when the view has no parent to show it in. */
    @JvmStatic
    fun createSnackbar(view: View, @StringRes text: Int, duration: Int): Snackbar? =
        runCatching { Snackbar.make(view, text, duration) }.getOrNull()
}
