/*
 * Each pull-to-refresh launches the fragment's reload in its lifecycleScope, so the work is
 * cancelled once that lifecycle is destroyed.
 */
package talnolor

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.launch

internal class SwipeRefreshListener(private val viewModelHolder: RefreshFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        viewModelHolder.lifecycleScope.launch {
            viewModelHolder.reload()
        }
    }
}
