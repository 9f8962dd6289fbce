/*
 * Result of a data save, carrying only a status that decodes to 0 when the input omits it.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
data class DataSaveResultData(
        override val status: Int = 0
) : StatefulResultData()
