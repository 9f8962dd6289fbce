package de.cydenor.etmo.api

import android.content.Context

import de.cydenor.etmo.api.error.AndroidKeyStoreException
import de.cydenor.etmo.api.error.BusyException
import de.cydenor.etmo.api.error.CertificateNotAvailableException
import de.cydenor.etmo.api.error.NotRegisteredException
import de.cydenor.etmo.api.listener.RegisterListener
import de.cydenor.etmo.api.listener.RequestCertificateListener
import de.cydenor.etmo.api.listener.ResetListener

import java.security.NoSuchAlgorithmException
import java.util.Date

import javax.crypto.NoSuchPaddingException

/**
 * This interface offers fundamental functions in order to interact with a motics server instance.
 */
interface Motics {
    /**
     * Starts the registration of the device. The result is reported to [listener].
     */
    fun register(context: Context, listener: RegisterListener)

    /**
     * Checks if a device completed its registration steps.
     */
    fun isRegistered(): Boolean

    /**
     * Returns the expiration time of the current certificate.
     */
    fun getCertificateExpirationTime(): Date?

    /**
     * Returns the current certificate.
     */
    @Throws(AndroidKeyStoreException::class, NotRegisteredException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun getCertificate(): String?

    /**
     * Returns the organisation id this instance was created for.
     */
    fun getOrgId(): Int

    /**
     * Requests a new certificate. The result is reported to [listener].
     */
    fun requestCertificate(orgId: Int? = null, listener: RequestCertificateListener)

    /**
     * Signs the given data.
     */
    @Throws(CertificateNotAvailableException::class, BusyException::class, NotRegisteredException::class, AndroidKeyStoreException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun signData(data: ByteArray): SignedObject

    /**
     * Function is used to de-register the provided organisation.
     */
    @Throws(NotRegisteredException::class)
    fun reset(listener: ResetListener)

    /**
     * The key is optional and may be passed as null.
     */
    fun getEticoreCopyProtectionContainer(logFileName: ByteArray, logFileContent: ByteArray, key: Short?): ByteArray
}
