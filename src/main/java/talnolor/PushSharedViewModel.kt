package talnolor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** What the push screens of one activity share: whether push data is being loaded. */
class PushSharedViewModel : ViewModel() {
    val loadingState = MutableLiveData(false)
}
