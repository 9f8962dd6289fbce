package talnolor

import java.security.cert.Certificate
import java.security.cert.X509Certificate

/**
 * Returns the candidate certificates, cleaned by the owner's chain cleaner when one is set,
 * as X509 certificates.
 */
class CertificateListProvider(val owner: PinningPolicy, val candidates: List<Certificate>, val hostname: String) : Function0<Any> {
    override fun invoke(): Any {
        val customValidator = owner.chainCleaner
        // Without a chain cleaner the candidates are returned as given; any non-X509 entry throws
        // ClassCastException.
        return (customValidator?.clean(hostname, candidates) ?: candidates)
            .map { it as X509Certificate }
    }
}
