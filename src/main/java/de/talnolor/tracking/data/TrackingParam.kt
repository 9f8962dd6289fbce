package de.talnolor.tracking.data

import de.talnolor.tracking.Webbug

/** A parameter told with a tracking event. */
class TrackingParam(key: String, value: String?) : Webbug.Parameter(key, value)
