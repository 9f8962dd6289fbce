/*
 * Serializable login result holding userDto and fields overridden from AbstractLoginResultData;
 * missing keys default to null, an empty list or zero.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginResultData(
    val userDto: UserDto? = null,
    override val loggedInClients: List<String> = listOf(),
    override val serverTime: Long = 0,
    override val validUntil: Long = 0
) : AbstractLoginResultData()
