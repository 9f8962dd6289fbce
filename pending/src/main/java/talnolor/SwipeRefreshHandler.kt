/*
 * On each swipe refresh, launches a new RefreshTask for the owner's view model inside that view
 * model's coroutine scope.
 */
package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshHandler(val owner: RefreshScreen) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val viewModel = owner.viewModel()
        val coroutineScope = ViewModelScopes.scopeOf(viewModel)
        val refreshTask = RefreshTask(viewModel, null)
        CoroutineLauncher.launch(coroutineScope, null, 0, refreshTask, 3)
    }
}
