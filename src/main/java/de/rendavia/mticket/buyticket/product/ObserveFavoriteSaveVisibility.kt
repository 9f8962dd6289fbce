/*
 * Shows the save-favorite button only while the current favorite is editable. Otherwise the button
 * is set to GONE.
 */
package de.rendavia.mticket.buyticket.product

import android.view.View

internal suspend fun ProductFragment.observeFavoriteSaveVisibility() {
    viewModel.isCurrentFavoriteEditable.collect {
        mBtnFavoriteSave.visibility = if (it) View.VISIBLE else View.GONE
    }
}
