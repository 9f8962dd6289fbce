/*
 * Registration result carrying an optional user and a status, which defaults to zero.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Defaults let JSON without these keys decode to a null user and status 0.
 */
@Serializable
data class RegisterResultData(
    val userDto: UserDto? = null,
    override val status: Int = 0
) : StatefulResultData()
