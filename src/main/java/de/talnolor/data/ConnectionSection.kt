package de.talnolor.data

/** A section of a connection, by the name the stop lines use. */
typealias ConnectionSection = Section
