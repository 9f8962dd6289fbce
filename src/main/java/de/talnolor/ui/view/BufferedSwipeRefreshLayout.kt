package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** A refresh layout that takes the refreshing state to show and shows it when asked to ([applyPending]). */
class BufferedSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    var pendingRefreshing = false

    fun applyPending() {
        isRefreshing = pendingRefreshing
    }
}
