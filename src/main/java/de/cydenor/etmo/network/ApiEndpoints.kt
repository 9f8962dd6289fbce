/*
 * Holds endpoint names as compile-time string constants in a companion object, so callers read
 * them without creating an instance.
 */
package de.cydenor.etmo.network

internal class ApiEndpoints {

    companion object {
        const val requestCertificate = "requestCertificate"
        const val generateChallenge = "generateChallenge"
        const val deviceAttestationAndroid = "deviceAttestationAndroid"
        const val revoke = "revoke"
    }
}
