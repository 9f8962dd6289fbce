/*
 * Casts owner to TrainSearchRequestFragment and replaces its view model state with a copy whose
 * trainSearchRequestCollapsed holds the given time; isLoading is unused.
 */
package talnolor

class StateUpdateListener(
    private val owner: Any
) : UpdateCallback {
    override fun onUpdate(
        time: Timestamp2,
        isLoading: Boolean
    ) {
        val fragment = owner as TrainSearchRequestFragment
        val viewModel = fragment.viewModel

        val state: TrainSearchRequestState = viewModel.currentState()
        val newState = state.copy(
            trainSearchRequestCollapsed = time
        )
        viewModel.updateState(newState)
    }
}
