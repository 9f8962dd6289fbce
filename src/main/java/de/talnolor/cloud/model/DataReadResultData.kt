/*
 * Result holding a data-safe value next to the status from StatefulResultData.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
data class DataReadResultData(
    val dataSafeValue: String? = null,
    override val status: Int = 0
) : StatefulResultData()
