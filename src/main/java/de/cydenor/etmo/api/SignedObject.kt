package de.cydenor.etmo.api

/**
 * Data signed with the device key (SHA256withECDSA), with the certificate that vouches for that key.
 */
class SignedObject(
    val data: ByteArray,
    val signature: ByteArray,
    val certificate: String
)
