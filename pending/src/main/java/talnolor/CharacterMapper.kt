/*
 * Wraps DateTimeUtils.fromChar as a function object taking a Char.
 */
package talnolor

object CharacterMapper : Function1<Char, Any> {
    override fun invoke(p1: Char): Any {
        return DateTimeUtils.fromChar(p1)
    }
}
