/*
 * Serializable two-value data class whose text form is (first, second).
 */
package talnolor

import java.io.Serializable

data class SerializablePair<A, B : Any?>(val first: A, val second: B) : Serializable {
    override fun toString(): String = "($first, $second)"
}
