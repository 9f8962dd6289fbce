package de.talnolor.spf.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import talnolor.BookingDetailsViewModel
import talnolor.UnlockBikeCoroutine

/** The details of a bike booking: the booked bike is unlocked from here. */
class NextbikeBookingDetailsViewModel(application: Application, savedState: SavedStateHandle) : BookingDetailsViewModel(application, savedState) {
    @Suppress("UNCHECKED_CAST")
    fun unlockBike() {
        viewModelScope.launch(block = UnlockBikeCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }
}
