package de.talnolor.data

import kotlinx.serialization.Serializable

/** Whether more information (details, live data) is to be had for a journey. */
@Serializable
enum class InfoAvailability { NO_INFO, AVAILABLE, NOT_AVAILABLE }
