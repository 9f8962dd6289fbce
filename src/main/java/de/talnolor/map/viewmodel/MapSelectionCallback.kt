package de.talnolor.map.viewmodel

/** A screen's answer to the locations of its map (selected, deselected, a flyout's action), handed to [listener]. */
class MapSelectionCallback(private val listener: MapViewModel.Callbacks) : MapViewModel.Callbacks by listener
