package talnolor

/**
 * How a location's details show on the map.
 */
enum class LocationNote { COLLAPSED, EXPANDED }
