package de.cydenor.etmo.network.response

import unnamed.z8

/**
 * sceId is nullable, so callers must handle its absence even when httpStatusCode is present.
 */
data class PerformAttestationResponse(

    @field:z8("httpStatusCode")
    val httpStatusCode: Int,
    @field:z8("sceId")
    val sceId: String?,
)
