/*
 * Serializable header pair under a fixed serial name, compared by value: two headers are equal
 * when name and the optional value both match, and null matches only null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.LinkHeader")
class LinkHeader(val name: String, val value: String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkHeader) return false

        if (name != other.name) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // A null value contributes 0, which keeps the hash consistent with equals.
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LinkHeader(name=$name, value=$value)"
    }
}
