package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Listener that refreshes the booking details on a swipe refresh.
 *
 * @param owner The BookingDetailsFragment instance that owns this listener.
 */
class RefreshListener2(val owner: BookingDetailsFragment) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // viewModel is read on each refresh, so the owner's current one is used.
        owner.viewModel.refresh()
    }
}
