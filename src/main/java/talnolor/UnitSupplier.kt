/*
 * A shared no-op function returning Unit, exposed as a static singleton.
 */
package talnolor

class UnitSupplier : () -> Unit {

    override fun invoke() {
        // Do nothing.
    }

    companion object {
        @JvmStatic
        val instance = UnitSupplier()
    }
}
