/*
 * Modifier for StateStore.modify that casts the params to TripRequest and compacts its vias.
 */
package talnolor

object ClearRequestParamsLambda : (RequestParams)->Unit {
    override fun invoke(requestParams: RequestParams) {
        (requestParams as TripRequest).compactVias()
    }
}
