/*
 * Function object that sets departFlag on the given request parameters to the stored value.
 */
package talnolor

class RequestFlagModifier(private val value: Boolean) : (ConnectionRequestParameters) -> Unit {

    override fun invoke(request: ConnectionRequestParameters) {
        request.departFlag = value
    }
}
