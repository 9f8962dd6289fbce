/*
 * Receives a certificate request's outcome: the certificate string, or a MoticsError.
 */
package de.cydenor.etmo.api.listener

import de.cydenor.etmo.api.error.MoticsError

/**
 * Result of [de.cydenor.etmo.api.Motics.requestCertificate].
 */
interface RequestCertificateListener {
    fun onCertificate(certificate: String)

    fun onError(error: MoticsError)
}
