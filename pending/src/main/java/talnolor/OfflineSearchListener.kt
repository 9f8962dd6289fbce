/*
 * Serves two screens through one owner: search requests come from the train search request
 * fragment, and cache reset answers come from the settings fragment. Each method first casts owner
 * to the fragment it expects, so calling it for the other screen throws.
 */
package talnolor

import android.os.Bundle
import android.widget.Toast

import de.talnolor.android.R
import de.talnolor.data.history.History
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.UiUtils

import java.io.File

class OfflineSearchListener(val owner: ScreenFragment): OnlineOfflineSearchButton.SearchListener, ConfirmationListener {
    override fun onSearchRequested(offline: Boolean) {
        owner as TrainSearchRequestFragment
        val params = owner.viewModel.currentRequestParams()
        // An empty query stops with a long toast, and no results screen is opened.
        if (params.query.isEmpty()) {
            UiUtils.showToast(owner.requireContext(), owner.getString(R.string.haf_incomplete_input), Toast.LENGTH_LONG)
            return
        }
        Navigation.of(owner).show(TrainSearchResultsFragment().apply {
            arguments = Bundle().apply {
                // The request parameters travel as a JSON parcel built with the request params
                // serializer, together with the offline flag.
                putParcelable("request_params", JsonParcel(JsonParcel.Payload.FromSerializableX(params, TrainSearchRequestParams.serializer())))
                putBoolean("offline", offline)
            }
        }, 7)
    }

    override fun onCacheResetRequested(confirmed: Boolean) {
        owner as SettingsFragment
        if (confirmed) {
            // Preferences and history are reset, and the HTTP cache directory is deleted, before
            // the activity is recreated, so the new screens start from the cleared state.
            PreferenceFactory.reset()
            History.reloadAll()
            // Without an app context there is no directory, and the deletion step is skipped.
            val cacheDir = AppContext.context?.cacheDir?.run { File(this, "haf_http_cache") }
            cacheDir?.let { FileUtils.deleteRecursively(it) }
            //restart the activity
            owner.requireActivity().recreate()
        }
    }
}
