/*
 * Adapts a Boolean callback by storing each received value into delegate.flag.
 */
package talnolor

internal class SetFlagLambda(private val delegate: FlagDelegate) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        delegate.flag = value
    }
}
