package de.talnolor.trm

/** What a screen's location is to the ads shown on it ("TRM"): where the trip starts or ends. */
enum class TrmLocationType { ORIGIN, DESTINATION, STATION }
