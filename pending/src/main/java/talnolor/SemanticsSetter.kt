/*
 * Passes each sf8 to mf8.c_3.a together with pf8.a[1] and yi7.d.
 */
package talnolor

object SemanticsSetter : (sf8) -> Unit {
    override fun invoke(it: sf8) {
        mf8.c_3.a(it, pf8.a[1], yi7.d)
    }
}
