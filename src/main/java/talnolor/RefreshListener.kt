/*
 * Triggers the taxi booking details view model's refresh whenever the user swipes to refresh.
 */
package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val owner: TaxiBookingDetailsFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        owner.viewModel.refresh()
    }
}
