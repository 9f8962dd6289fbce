/*
 * Provides a single empty, case-insensitive Parameters value; every lookup returns an empty set or
 * null.
 */
package talnolor

/**
 * Immutable, empty [Parameters] set.
 */
internal object EmptyParameters : Parameters {
    override fun entries(): Set<Map.Entry<String, List<String>>> = emptySet()

    override fun caseInsensitiveName(): Boolean = true

    override fun names(): Set<String> = emptySet()

    override fun isEmpty(): Boolean = true

    override fun getAll(name: String): List<String>? = null

    /**
     * Any Parameters that reports isEmpty counts as equal, whatever its class.
     */
    override fun equals(other: Any?): Boolean = other is Parameters && other.isEmpty()

    override fun toString(): String = "Parameters ${entries()}"
}
