/*
 * Stores the received value as the owner's state, cast to StateValue.
 */
package talnolor

class SetStateLambda(private val owner: PendingState) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        owner.state = o as StateValue
    }
}
