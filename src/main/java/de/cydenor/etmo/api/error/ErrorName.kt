package de.cydenor.etmo.api.error

/**
 * Kind of a [MoticsError].
 */
enum class ErrorName {
    /** The server refused to attest this device. */
    DeviceRejected,
    Unknown
}
