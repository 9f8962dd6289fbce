package de.talnolor.maps.data

/** How the map marks the device's position (a drawable). */
class PositionIcon(val resId: Int)
