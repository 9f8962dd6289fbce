/*
 * Shares one provider from ValueProviders.withDefault whose default yields null.
 */
package talnolor

object LazyNullHolder {

    @JvmField
    val lazyNull = ValueProviders.withDefault {
        null
    }
}
