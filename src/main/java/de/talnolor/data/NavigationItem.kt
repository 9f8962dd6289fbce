package de.talnolor.data

/** An entry of a navigation menu given as data: its icon by name. */
class NavigationItem(@JvmField val iconName: String?)
