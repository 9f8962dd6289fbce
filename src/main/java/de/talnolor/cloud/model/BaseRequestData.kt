package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Concrete request types are subclasses in this package and module, and each supplies these
 * values.
 */
@Serializable
sealed class BaseRequestData {

    /**
     * The device id which is used to identify the device for the cloud.
     */
    abstract var dId: String?

    /**
     * The platform
     */
    abstract var platform: String?

    /**
     * The sw name
     */
    abstract var swName: String?

    /**
     * The sw version
     */
    abstract var swVersion: String?

    /**
     * The internal interface version.
     */
    abstract var interVersion: Int?
}
