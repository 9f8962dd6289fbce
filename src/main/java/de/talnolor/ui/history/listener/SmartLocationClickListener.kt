package de.talnolor.ui.history.listener

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.utils.LocationUtils
import talnolor.ScreenRequest
import talnolor.TakeMeThereSetup
import talnolor.TripRequest
import talnolor.ViewNavigation
import android.app.Activity

/**
 * A tap on a place of quick access: a set-up place is searched for from the current position at
 * once; a place still to be set up opens its setup.
 */
class SmartLocationClickListener(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val owner: LifecycleOwner,
    private val navigation: ViewNavigation,
) {
    fun onSmartLocationClick(view: View?, candidate: SmartLocationCandidate) {
        val location = candidate.location
        if (location == null) {
            TakeMeThereSetup.showSetup(candidate, context as Activity)
            return
        }
        val request = ScreenRequest.Builder()
        request.connectionRequest = TripRequest(LocationUtils.createCurrentPosition(context), location, null)
        request.options.setAutoStart(true)
        request.show(navigation)
    }
}
