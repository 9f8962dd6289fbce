/*
 * Serializable result of a login refresh, pairing a ValidType verdict with fields inherited from
 * AbstractLoginResultData.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Missing fields decode to defaults, with validType falling back to FALSE.
 */
@Serializable
data class RefreshLoginResultData(
    val validType: ValidType = ValidType.FALSE,
    override val loggedInClients: List<String> = listOf(),
    override val serverTime: Long = 0,
    override val validUntil: Long = 0
) : AbstractLoginResultData()
