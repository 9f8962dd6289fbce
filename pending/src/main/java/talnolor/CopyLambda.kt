/*
 * Function object that returns a new TripRequest constructed from its argument.
 */
package talnolor

public object CopyLambda : Function1<TripRequest, TripRequest> {
    override fun invoke(trip: TripRequest): TripRequest = TripRequest(trip)
}
