/*
 * Gson model of an attestation result that holds an HTTP status code and an sceId, which may be
 * null.
 */
package de.cydenor.etmo.network.response

import com.google.gson.annotations.SerializedName

data class PerformAttestationResponse(

    @field:SerializedName("httpStatusCode")
    val httpStatusCode: Int,
    @field:SerializedName("sceId")
    val sceId: String?,
)
