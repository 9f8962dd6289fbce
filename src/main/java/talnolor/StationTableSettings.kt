package talnolor

/** The request parameters of a planner screen (trip or departure board) under their other name. */
typealias StationTableSettings = RequestParams
