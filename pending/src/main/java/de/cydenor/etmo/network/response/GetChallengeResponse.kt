package de.cydenor.etmo.network.response

import unnamed.z8

/**
 * nonce is declared non-null, but nothing here checks that it is non-empty.
 */
data class GetChallengeResponse(
    @field:z8("nonce")
    val nonce: String
)
