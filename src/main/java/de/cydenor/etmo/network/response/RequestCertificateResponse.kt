/*
 * Gson model of a certificate response. Both the certificate string and the notAfter number are
 * nullable.
 */
package de.cydenor.etmo.network.response

import com.google.gson.annotations.SerializedName

data class RequestCertificateResponse(

    @field:SerializedName("cert")
    val cert: String?,
    @field:SerializedName("notAfter")
    val notAfter: Long?
)
