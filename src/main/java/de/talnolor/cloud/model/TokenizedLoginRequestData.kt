package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * A login that proves the user with a token instead of a password.
 */
@Serializable
sealed class TokenizedLoginRequestData : MobileRequestData() {
    abstract val token: String?
}
