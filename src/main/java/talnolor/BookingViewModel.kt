package talnolor

import androidx.lifecycle.ViewModel

/** The state the screens of one booking share in their activity. */
class BookingViewModel : ViewModel()
