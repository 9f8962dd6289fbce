package talnolor

/** How the positions of the journeys of a live map search are found. */
enum class JourneySearchMode { CALC_REPORT, CALC_ONLY, CALC, REPORT_ONLY, CALC_FOR_REPORT, CALC_FOR_REPORT_START, REPORT_ONLY_WITH_STOPS }
