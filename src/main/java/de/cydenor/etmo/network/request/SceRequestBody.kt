/*
 * Gson request body that sends a payload string together with its signature, under the keys
 * "payload" and "signature".
 */
package de.cydenor.etmo.network.request

import com.google.gson.annotations.SerializedName

data class SceRequestBody(
    @field:SerializedName("payload")
    val payload: String,
    @field:SerializedName("signature")
    val signature: String
)
