/*
 * Switches the product screen between loading and idle states based on a count emitted by the view
 * model.
 */
package de.rendavia.mticket.buyticket.product

import android.view.View

import kotlinx.coroutines.flow.FlowCollector

internal class LoadingCollector(
    private val fragment: ProductFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // Any positive count means loading, so 1 and 2 both give true, while zero or a negative
        // value means idle.
        val isLoading = value > 0
        fragment.mBtnProceed.isLoading = isLoading
        fragment.mBtnUnregistered.isLoading = isLoading
        fragment.mQuickCheckoutContainer.setLoading(isLoading)
        fragment.mQuickCheckoutContainer.isEnabled = !isLoading
        fragment.mBtnFavoriteAdd.isEnabled = !isLoading
        fragment.mBtnFavoriteSave.isEnabled = !isLoading
        // GONE hides the price and also collapses its space while loading.
        fragment.mTvPrice.visibility = if (isLoading) View.GONE else View.VISIBLE
        fragment.setViewsDisabledTemporary(isLoading)
    }
}
