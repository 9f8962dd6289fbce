package de.cydenor.etmo.network.response

import unnamed.z8

/**
 * Both fields are nullable, so callers must handle a missing cert or notAfter.
 */
data class RequestCertificateResponse(

    @field:z8("cert")
    val cert: String?,
    @field:z8("notAfter")
    val notAfter: Long?
)
