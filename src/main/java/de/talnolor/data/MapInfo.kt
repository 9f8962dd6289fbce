package de.talnolor.data

/** A text the map shows about what it draws (a legend or notice), by key. */
class MapInfo(val title: String?, val text: String?)
