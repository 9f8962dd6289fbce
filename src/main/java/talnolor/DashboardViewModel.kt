package talnolor

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import de.talnolor.utils.livedata.Event

/**
 * The dashboard's own state: its hero, snackbar messages and screens to show. Its content is the
 * home modules ([HomeScreen]).
 */
class DashboardViewModel(application: Application) : AndroidViewModel(application) {
    enum class Action { REQUEST_PERMISSION, OPEN_TAXI_BOOKING, OPEN_STICKER_DETAILS }

    class SnackbarMessage(val message: String, val actionLabel: String?, val action: () -> Unit)

    /** The hero's title and a message below it. */
    class HeroState(val title: String, val message: String?)

    val snackbarMessage = MutableLiveData<SnackbarMessage?>()
    val events = MutableLiveData<Event<Fragment>>()

    private val _heroState = MutableLiveData(HeroState(application.getString(R.string.haf_nav_title_home), null))
    val heroState: LiveData<HeroState> = _heroState

    fun refresh() {
        _heroState.value = HeroState(getApplication<Application>().getString(R.string.haf_nav_title_home), null)
    }
}
