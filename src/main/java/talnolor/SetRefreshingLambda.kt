/*
 * Function used as an observer that drives the layout's spinner; a null value counts as not
 * refreshing.
 */
package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SetRefreshingLambda(private val layout: SwipeRefreshLayout) : (Boolean?)->Unit {
    override fun invoke(refreshing: Boolean?) {
        layout.isRefreshing = refreshing == true
    }
}
