/*
 * Reacts to loading status changes of a refreshable screen: records whether it is loading, and
 * when loading ends stamps the load time, clears refresh suppression and launches a RefreshTask in
 * the screen's lifecycle scope. Finally it syncs the swipe-refresh spinner.
 */
package talnolor

import de.talnolor.utils.DateTimeUtils

internal class RefreshStatusObserver(val owner: RefreshableScreen) : Function1<LoadingStatus, Unit> {
    override fun invoke(status: LoadingStatus) {
        val screen = owner
        val isLoading = status == LoadingStatus.LOADING
        screen.isLoading = isLoading
        if (!isLoading) {
            screen.lastLoadedMillis = DateTimeUtils.getCurrentTimeMillis()
            screen.suppressRefresh = false
            val context = screen.context
            // RefreshTask needs a context, so nothing is launched while the screen's context is
            // null.
            if (context != null) {
                BlockingUtils.launch(LifecycleScopes.of(screen), null, 0, RefreshTask(context, null), 3)
            }
        }
        val swipeRefreshLayout = screen.swipeRefreshLayout
        if (swipeRefreshLayout != null) {
            // The spinner shows only while loading and refresh is not suppressed.
            swipeRefreshLayout.isRefreshing = if (screen.isLoading && !screen.suppressRefresh) true else false
        }
    }
}
