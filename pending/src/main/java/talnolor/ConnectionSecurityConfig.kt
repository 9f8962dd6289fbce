/*
 * Holds connection options with defaults and gives them value equality over all seven fields.
 */
package talnolor

class ConnectionSecurityConfig(
    val enabled: Boolean = false,
    val useProxy: Boolean = true,
    val followRedirects: Boolean = true,
    val securePolicy: SecurePolicy = SecurePolicy.Inherit,
    val allowRetry: Boolean = true,
    val verifyHost: Boolean = true,
    val trackProgress: Boolean = false,
) {
    /**
     * After the identity and type checks it compares field by field, so two instances with the
     * same seven values are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectionSecurityConfig) return false
        if (enabled != other.enabled) return false
        if (useProxy != other.useProxy) return false
        if (followRedirects != other.followRedirects) return false
        if (securePolicy != other.securePolicy) return false
        if (allowRetry != other.allowRetry) return false
        if (verifyHost != other.verifyHost) return false
        return trackProgress == other.trackProgress
    }

    /**
     * Adds each field that equals compares into a running sum that is multiplied by 31 at each
     * step, so equal configs always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = useProxy.hashCode() * 31
        result = (enabled.hashCode() + result) * 31
        result = (useProxy.hashCode() + result) * 31
        result = (followRedirects.hashCode() + result) * 31
        result = (securePolicy.hashCode() + result) * 31
        result = (allowRetry.hashCode() + result) * 31
        result = (verifyHost.hashCode() + result) * 31
        return trackProgress.hashCode() + result
    }
}
