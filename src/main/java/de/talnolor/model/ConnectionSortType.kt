package de.talnolor.model

import kotlinx.serialization.Serializable

/**
 * The orders a connection list can be sorted in (the HCI scoring types).
 */
@Serializable
enum class ConnectionSortType {
    TIME_AUTO, TIME_DEPARTURE, TIME_ARRIVAL, DURATION, PRICE, COMFORT, OCCUPATION, USEABLE_TIME, CO_2, CALORIES
}
