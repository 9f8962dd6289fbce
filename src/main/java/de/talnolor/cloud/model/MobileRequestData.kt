/*
 * Sealed serializable base that adds a mobile flag and client name, which each subclass must
 * override.
 */
package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

@Serializable
sealed class MobileRequestData : BaseRequestData() {
    abstract var mobile: Boolean
    abstract var clientName: String?
}
