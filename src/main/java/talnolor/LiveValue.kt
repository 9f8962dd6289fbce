package talnolor

import androidx.lifecycle.MediatorLiveData

/** A value derived from sources that a screen shows. */
open class LiveValue<T> : MediatorLiveData<T>()
