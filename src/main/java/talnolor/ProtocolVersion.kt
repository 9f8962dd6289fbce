/*
 * Value type for a protocol name with major and minor version, printed as name/major.minor, such
 * as HTTP/1.1, and equal only when all three fields match.
 */
package talnolor

class ProtocolVersion(
    val name: String,
    val major: Int,
    val minor: Int
) {
    override fun toString(): String = buildString {
        append(name)
        append('/')
        append(major)
        append('.')
        append(minor)
    }

    /**
     * Uses the same fields as equals, so equal versions hash alike; for HTTP 1.1 it is 31 * (31 *
     * h + 1) + 1, with h the name's hash.
     */
    override fun hashCode(): Int = 31 * (31 * name.hashCode() + major) + minor

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProtocolVersion) return false

        if (name != other.name) return false
        if (major != other.major) return false
        return minor == other.minor
    }

    companion object {
        val HTTP_2_0 = ProtocolVersion("HTTP", 2, 0)
        val HTTP_1_1 = ProtocolVersion("HTTP", 1, 1)
        val HTTP_1_0 = ProtocolVersion("HTTP", 1, 0)
        /**
         * SPDY and QUIC carry minor 0, so they print as SPDY/3.0 and QUIC/1.0.
         */
        val SPDY_3 = ProtocolVersion("SPDY", 3, 0)
        val QUIC = ProtocolVersion("QUIC", 1, 0)
    }
}
