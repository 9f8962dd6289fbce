package talnolor

/**
 * Where the traveller is during a search from a journey being ridden.
 */
enum class UserPositionType {
    UNKNOWN, IN_TRAIN, AT_CHANGE_STOP, AT_PASSED_STOP, AT_DESTINATION,
}
