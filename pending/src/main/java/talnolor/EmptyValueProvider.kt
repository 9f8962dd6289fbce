/*
 * Singleton function object that returns DefaultValues every time it is invoked.
 */
package talnolor

internal object EmptyValueProvider : () -> Any? {
    override fun invoke() = DefaultValues
}
