package talnolor

/** A trip request under the names the planner's screens know it by. */
typealias ConnectionRequestParameters = TripRequest

typealias ConnectionRequestParams = TripRequest

/** A function from one value to another. */
typealias UnaryFunction<A, B> = (A) -> B
