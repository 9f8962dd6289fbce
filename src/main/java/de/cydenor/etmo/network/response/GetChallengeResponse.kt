/*
 * Gson model of a challenge response that holds a single nonce string read from "nonce".
 */
package de.cydenor.etmo.network.response

import com.google.gson.annotations.SerializedName

data class GetChallengeResponse(
    @field:SerializedName("nonce")
    val nonce: String
)
