/*
 * Forwards each query string to the presenter's query handler when invoked.
 */
package talnolor

class QueryChangedListener(
    private val presenter: SearchPresenter
) : Function1<String, Unit> {
    override fun invoke(query: String) {
        presenter.queryHandler.onQueryChanged(query)
    }
}
