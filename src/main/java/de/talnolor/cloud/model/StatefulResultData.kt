/*
 * Gives serializable result types a sealed common base exposing an integer status, which each
 * subclass must supply.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
sealed class StatefulResultData {
    abstract val status: Int
}
