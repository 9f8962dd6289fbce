/*
 * Shows the add-favorite button while the current product is storable as a favorite. Otherwise the
 * button is set to GONE, so it takes no layout space.
 */
package de.rendavia.mticket.buyticket.product

import android.view.View

internal suspend fun ProductFragment.observeFavoriteAddVisibility() {
    viewModel.isCurrentProductStorableAsFavorite.collect {
        mBtnFavoriteAdd.visibility = if (it) View.VISIBLE else View.GONE
    }
}
