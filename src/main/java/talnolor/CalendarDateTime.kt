package talnolor

/**
 * A service day with a time of day on it (the time may run into later days).
 */
data class CalendarDateTime(val date: Date, val time: StopTime?)
