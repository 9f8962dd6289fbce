package talnolor

import kotlinx.serialization.Serializable

@Serializable
enum class JourneyFilterType { PROD, LINE, GROUP, JID, CTX, ATTRJ, STATIONS, UIC }
