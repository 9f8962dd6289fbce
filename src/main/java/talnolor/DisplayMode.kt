package talnolor

/** What a station's details show: its departures, its arrivals or the station's info. */
enum class DisplayMode { DEPARTURE, ARRIVAL, INFO }
