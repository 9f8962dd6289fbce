package talnolor

import android.app.Application
import android.net.Uri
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

    /** What the QR action asks the screen to do ([QrScanObserver]). */
    val qrAction = MutableLiveData<Event<Action>>()

    private val _heroState = MutableLiveData(HeroState(application.getString(R.string.haf_nav_title_home), null))
    val heroState: LiveData<HeroState> = _heroState

    /** The QR action: the scanner opens once the camera may be used. */
    fun scanQrCode() {
        qrAction.value = Event(Action.REQUEST_PERMISSION)
    }

    /**
     * A scanned code is a link of the app's scheme; its type (the host, as in a deep link) tells
     * what it opens: "taxi" the taxi booking from here, "sticker" the sticker's details; any other
     * code opens nothing.
     */
    fun onQrCodeScanned(code: String) {
        val uri = Uri.parse(code)
        val action = when (uri.host.takeIf { uri.scheme == getApplication<Application>().getString(R.string.haf_inter_app_scheme) }) {
            "taxi" -> Action.OPEN_TAXI_BOOKING
            "sticker" -> Action.OPEN_STICKER_DETAILS
            else -> return
        }
        qrAction.value = Event(action)
    }

    fun refresh() {
        _heroState.value = HeroState(getApplication<Application>().getString(R.string.haf_nav_title_home), null)
    }
}
