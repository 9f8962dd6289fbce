package de.talnolor.reviews.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The request for a review of the app, shown when its rules are met; its state says how far the
 * user got (8: done).
 */
class SmartReviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The rules when to ask, and the usage data they check. */
    class ReviewManager(val context: Context) {
        /** The usage data of the app; none is kept, so the rules are not met. */
        val database: Any? = null
        val rules = Rules()
    }

    class Rules {
        fun isMet(database: Any): Boolean = false
    }

    val reviewManager = ReviewManager(context)
    var reviewState = 0
        private set
    private var listener: ((Int) -> Unit)? = null

    fun setStateChangedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun setState(state: Int) {
        reviewState = state
        listener?.invoke(state)
    }
}
