/*
 * Function that calls swapDirection on each request params it receives, returning nothing.
 */
package talnolor

object ModifyLambda : Function1<RequestParams, Unit> {
    override fun invoke(params: RequestParams) {
        params.swapDirection()
    }
}
