/*
 * Each emitted state sets the proceed button's label and its tracking identifier from two string
 * resources.
 */
package de.rendavia.mticket.buyticket.product

internal suspend fun ProductFragment.observeProceedButtonState() {
    viewModel.proceedButtonState.collect { state ->
        mBtnProceed.text = getString(state.text)
        mTrackProceedButtonIdentifier = getString(state.trackingText)
    }
}
