package de.talnolor.data.history

import talnolor.Location

/** The location as a smart location, titled with its name. */
fun Location.asSmart(): SmartLocation = SmartLocation(this, name)
