/*
 * Serializable unregister result whose status, overridden from StatefulResultData, defaults to 0.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
data class UnregisterResultData(
    override val status: Int = 0
) : StatefulResultData()
