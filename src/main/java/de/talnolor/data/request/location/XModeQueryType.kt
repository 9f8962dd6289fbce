package de.talnolor.data.request.location

/**
 * What a mobility ("X mode") location search asks for: bookable vehicles or places.
 */
enum class XModeQueryType {
    BOOKEE,
    PLACE
}
