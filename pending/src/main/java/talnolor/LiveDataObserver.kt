/*
 * Reacts to LiveData changes by the type code: 0 shows a snackbar on the fragment's activity
 * content view, built from the emitted info, and any other code shows or hides the location view's
 * progress indicator.
 */
package talnolor

import androidx.lifecycle.Observer

import android.view.View
import com.google.android.material.snackbar.Snackbar
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.material.SnackbarUtils
import java.util.ArrayList

class LiveDataObserver : Observer<Any?> {

    private val type: Int
    private val target: Any

    constructor(type: Int, target: Any) : super() {
        this.type = type
        this.target = target
    }

    override fun onChanged(info: Any?) {
        when (type) {
            0 -> {
                val fragment = target as HistoryFragment
                val snackbarInfo = info as SnackbarInfo?
                if (snackbarInfo != null) {
                    val view: View = fragment.requireActivity().findViewById(android.R.id.content)
                    val snackbar: Snackbar =
                        SnackbarUtils.createSnackbar(view, snackbarInfo.message, snackbarInfo.duration)
                    snackbar.setAction(snackbarInfo.actionText, snackbarInfo.actionListener)
                    val callback = snackbarInfo.callback
                    if (callback != null) {
                        snackbar.addCallback(callback)
                    }
                    snackbar.show()
                }
            }
            else -> (target as LocationView).setProgressVisible(info as Boolean)
        }
    }

}
