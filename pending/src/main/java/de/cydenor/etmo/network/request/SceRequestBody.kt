package de.cydenor.etmo.network.request

import unnamed.z8

/**
 * Both fields are non-null, so a body cannot be built without a signature.
 */
data class SceRequestBody(
    @field:z8("payload")
    val payload: String,
    @field:z8("signature")
    val signature: String
)
