package talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

/** What the login screen tells when it is done: signed in, or the error that stopped it. */
object LoginEvents {
    val loginSuccess = MutableLiveData<Event<Any>>()
    val loginError = MutableLiveData<Event<Any>>()
}

/** A failed login closes the booking screen that asked for it. */
class LoginErrorReceiver(private val screen: BookingScreen) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        screen.provideTalnolorViewNavigation().goBack()
    }
}
