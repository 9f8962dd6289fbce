/*
 * Serializable logout result holding only a status code, which defaults to 0.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
data class LogoutResultData(
    // StatefulResultData
    override val status: Int = 0,
) : StatefulResultData()
