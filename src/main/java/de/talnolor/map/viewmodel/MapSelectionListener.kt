package de.talnolor.map.viewmodel

import talnolor.Location
import talnolor.SelectionListener

/** Hands a location picked on a request screen's map to the screen's [listener] (600: the board's station, 100: a trip's start). */
class MapSelectionListener(private val listener: SelectionListener) {
    fun onLocationPicked(requestCode: Int, location: Location) = listener.onLocationSelected(requestCode, location)
}
