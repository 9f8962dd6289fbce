package talnolor

import androidx.lifecycle.MutableLiveData

/** Live data that hands on events (or a current value) to its observers. */
class LiveEventData<T> : MutableLiveData<T>()
