package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.JourneyDetail
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.MapViewModelActions

/**
 * Which journey the live map follows: while it does, the map is in FOLLOW mode and shows the
 * journey's way.
 */
class FollowTrainHandler(private val viewModel: MapViewModel) {

    /** A journey the map follows or followed, and whether it follows it now. */
    class FollowState(val journey: JourneyDetail?, val isFollowing: Boolean = false)

    var state = FollowState(null)
        private set

    private val _followed = MutableLiveData<List<JourneyDetail>>(emptyList())

    /** The journeys followed now. */
    val followed: LiveData<List<JourneyDetail>> = _followed

    /** Following needs the live map's journeys, which this map has. */
    val isAvailable: Boolean = true

    fun setFollowState(state: FollowState?) {
        this.state = state ?: FollowState(null)
    }

    fun startFollowing(journey: JourneyDetail) {
        state = FollowState(journey, true)
        MapViewModelActions.update(_followed, listOf(journey))
        viewModel.clearSelection(MapUiState.FOLLOW)
        MapViewModelActions.update(viewModel._trackingEnabled, true)
    }

    fun stopFollowing(journey: JourneyDetail, color: Int) {
        state = FollowState(journey, false)
        MapViewModelActions.update(_followed, emptyList())
        viewModel.clearSelection(MapUiState.FREE)
        MapViewModelActions.update(viewModel._trackingEnabled, false)
    }
}
