/*
 * Switches a ConnectionSelector between its original and alternative requests, basing each
 * decision on their request error types; the selection arguments are only cast to TripRequest.
 */
package talnolor

internal class SelectionToggle(
    private val owner: ConnectionSelector
) : SelectionStateHandler {
    override fun isAtInitialState(): Boolean =
        owner.selected == owner.original

    /**
     * Returning to the original is allowed only when the alternative has an error type and the
     * original has none.
     */
    override fun canSwitchToOriginal(selection: Any?): Boolean {
        selection as TripRequest
        return owner.alternative.state().type != RequestState.RequestErrorType.NONE &&
                owner.original.state().type == RequestState.RequestErrorType.NONE
    }

    override fun isOriginalSelected(selection: Any?): Boolean {
        selection as TripRequest
        return owner.original.state().type == RequestState.RequestErrorType.NONE
    }

    override fun setSelection(useOriginal: Boolean) {
        owner.selected = if (useOriginal) owner.original else owner.alternative
    }
}
