package talnolor

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

/**
 * Moves the focus to the view again and shows the soft keyboard for it.
 */
class ShowKeyboardRunnable(val view: View) : Runnable {
    override fun run() {
        // Focus is cleared first so that requestFocus takes effect even when the view already had
        // focus.
        view.clearFocus()
        view.requestFocus()
        val context = view.context
        ContextCompat.getSystemService(context, InputMethodManager::class.java)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
