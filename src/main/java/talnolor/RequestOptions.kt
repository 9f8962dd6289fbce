package talnolor

/** The time of a request and whether it is a departure (or an arrival) time. */
interface RequestOptions {
    fun setDepart(depart: Boolean)

    fun isDepart(): Boolean

    fun setRequestTime(requestTime: Timestamp2?)

    fun getRequestTime(): Timestamp2?
}

/** Holds the parameters of a request (request params and the screens' request states). */
interface ParamsHolder

/** The time of a request as the planner's request screen edits it: departing (or arriving) and when. */
interface RequestTimeOptions {
    var isOptionEnabled: Boolean

    var requestTime: Timestamp2?
}
