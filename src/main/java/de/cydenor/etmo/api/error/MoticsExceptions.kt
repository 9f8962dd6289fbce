package de.cydenor.etmo.api.error

/** The device key store failed. */
class AndroidKeyStoreException(message: String?) : Exception(message)

/** Stored data of an earlier version could not be read back. */
class MigrationException(message: String?) : Exception(message)

/** The device has not completed its registration. */
class NotRegisteredException : Exception("The device is not registered")

/** No certificate is stored for the device key. */
class CertificateNotAvailableException : Exception("No certificate available")

/** A registration or certificate request is still running. */
class BusyException : Exception("A request is running")
