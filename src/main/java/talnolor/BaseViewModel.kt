package talnolor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** A screen's view model that reports a failed load by its message. */
open class BaseViewModel : ViewModel() {
    val errorMessage = MutableLiveData<String?>()

    fun setError(message: String?) {
        errorMessage.postValue(message)
    }
}
