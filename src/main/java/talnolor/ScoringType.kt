package talnolor

import kotlinx.serialization.Serializable

/**
 * The orders the server scores connections by (arrival, comfort, cost, time, auto, departure,
 * occupancy, usable time, CO2, calories).
 */
@Serializable
enum class ScoringType { AT, CF, CO, TI, PT, DT, OC, UT, CO_2, CAL }
