package de.talnolor.tracking

import android.os.Parcelable

/** A tracker that the app hands on to a host that started it. */
interface ExternalTracker : Parcelable
