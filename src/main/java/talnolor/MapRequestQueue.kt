package talnolor

/** The requests a map has sent for what it shows. */
class MapRequestQueue
