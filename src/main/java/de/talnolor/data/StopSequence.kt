/*
 * Carries a sequence of stops with departure date, operation days, position indices and messages,
 * deserialized from JSON with the date resolved by a contextual serializer.
 */
package de.talnolor.data

import talnolor.Date
import talnolor.Message
import talnolor.StopList
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class StopSequence(
    @SerialName("depDate") @Contextual val departure: Date? = null,
    @SerialName("stops") val stops: List<Stop> = listOf(),
    @SerialName("opDays") val operationDays: List<OperationDays> = listOf(),
    @SerialName("prevStop") val prevStopIndex: Int = -1,
    @SerialName("prog") val progress: Int = -1,
    @SerialName("isOffline") val isOffline: Boolean = false,
    @SerialName("messages") override val messages: List<Message> = listOf()
) : List<Stop> by stops, StopList {

    /**
     * The class delegates List<Stop> to stops, so this returns the same list that size, get and
     * iteration read.
     */
    override fun asStopList(): List<Stop> = stops
}
