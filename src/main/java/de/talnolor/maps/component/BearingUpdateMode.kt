package de.talnolor.maps.component

/** Whether the map turns with the compass or the direction of movement, or not at all. */
enum class BearingUpdateMode { NONE, COMPASS, MOVEMENT }
