/*
 * Offers a ticket security provider that only turns Base64 text into an Aztec barcode image: the
 * text is decoded and the raw bytes go straight to the barcode generator. Initialisation just
 * stores a hashed device id as the technical client id, marks itself done and posts success
 * callbacks to the registered initialisation listeners on the main thread. makeReadyToSecure
 * chains the two listener sets by registering an initialisation listener that forwards the result
 * to ready-to-secure listeners, then rerunning initialisation. One shared instance is kept in the
 * companion object.
 */
package de.rendavia.mticket.secureticketing

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Base64

import de.rendavia.mticket.barcodescanner.BarcodeGeneratorAccessor
import de.rendavia.mticket.helper.DeviceId
import de.rendavia.mticket.model.ticket.security.SecurityLevel
import de.rendavia.mticket.model.ticket.security.TicketSecurityInitialisationListener
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider
import de.rendavia.mticket.model.ticket.security.TicketSecurityReadyToSecureListener

import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Singleton access to SecureTicketing library.
 */
class SecureTicketingAccessor private constructor(context: Context) : TicketSecurityProvider {

    companion object {
        private var sInstance: SecureTicketingAccessor? = null

        /**
         * Singleton access.
         */
        @JvmStatic
        fun getInstance(context: Context): SecureTicketingAccessor {
            // The context passed on the first call builds the instance and runs initialisation;
            // later calls return that same object and their context is not used.
            if (sInstance == null) {
                sInstance = SecureTicketingAccessor(context)
            }
            return sInstance!!
        }
    }

    /**
     * Set to true by startInit and again by notifyInitDoneListener; nothing here resets it, so it
     * stays true from construction on.
     */
    private var mIsInitDone = false
    private var mTechnicalClientId: String? = null
    private val mInitDoneListeners = CopyOnWriteArrayList<TicketSecurityInitialisationListener>()
    private val mReadyToSecureListeners =
        CopyOnWriteArrayList<TicketSecurityReadyToSecureListener>()

    /**
     * Initialisation runs inside the constructor, so the first getInstance already posts a success
     * notification; listeners added before that posted task runs still receive it, because the
     * list is read inside the task.
     */
    init {
        startInit(context)
    }

    /**
     * Called from the constructor, startInitialisation and makeReadyToSecure; each call hashes the
     * device id again and posts another success notification.
     */
    private fun startInit(context: Context) {
        // Technical client ID is the hashed device ID.
        mTechnicalClientId = DeviceId.getHashedDeviceId(context)
        mIsInitDone = true
        notifyInitDoneListener(true, 0, null)
    }

    /**
     * Get the dynamic ticket from aztecContent string.
     * @param aztecContent Base64 encoded input data which shall have the dynamic ticket inside.
     * @return the dynamic ticket.
     */
    private fun getDynamicTicket(aztecContent: String): ByteArray {
        // Base64.DEFAULT tolerates line breaks; malformed input makes decode throw
        // IllegalArgumentException, which then propagates out of getSecuredTicketBitmap.
        return Base64.decode(aztecContent, Base64.DEFAULT)
    }

    override fun isInitialisationDone(): Boolean {
        return mIsInitDone
    }

    override fun startInitialisation(context: Context) {
        startInit(context)
    }

    override fun getSecuredTicketBitmap(
        context: Context,
        aztecContent: String,
        extra: String?
    ): Bitmap {
        // context and extra are ignored; the barcode carries exactly the decoded bytes, e.g.
        // "AQID" becomes the three bytes 1, 2, 3.
        val dynamicTicket = getDynamicTicket(aztecContent)
        return BarcodeGeneratorAccessor.getInstance().getAztecBarcodeBitmap(dynamicTicket)
    }

    override fun getSecurityLevel(): SecurityLevel {
        // Fixed values here and in the next two methods report that no securing library is active.
        return SecurityLevel.UNAVAILABLE
    }

    override fun getProviderName(): String {
        return "G&D SecureMobileTicketing (SMT) OFF"
    }

    override fun getLibVersion(): String {
        return "✘"
    }

    override fun getDeviceIdentifier(): String? {
        return mTechnicalClientId
    }

    override fun getCertificateExpirationDate(): Date? {
        // No certificate is held, so there is never an expiration date.
        return null
    }

    override fun isReadyToSecureTickets(date: Date?): Boolean {
        // The date is ignored; the answer only reflects whether initialisation ran, which is true
        // after construction.
        return mIsInitDone
    }

    override fun makeReadyToSecure(context: Context, date: Date?) {
        // The bridge listener is added before startInit so that the success notification posted by
        // startInit includes it, which then becomes a ready-to-secure success with error code 0.
        addInitialisationListener(object : TicketSecurityInitialisationListener {
            override fun onTicketSecurityInitialisationSuccessful() {
                notifyReadyToSecureListener(true, 0, null)
            }

            override fun onTicketSecurityInitialisationFailed(errorCode: Int, message: String) {
                notifyReadyToSecureListener(false, errorCode, message)
            }
        })
        startInit(context)
    }

    override fun addInitialisationListener(listener: TicketSecurityInitialisationListener): Boolean {
        return mInitDoneListeners.add(listener)
    }

    override fun removeInitialisationListener(listener: TicketSecurityInitialisationListener): Boolean {
        return mInitDoneListeners.remove(listener)
    }

    override fun addReadyToSecureListener(listener: TicketSecurityReadyToSecureListener): Boolean {
        return mReadyToSecureListeners.add(listener)
    }

    override fun removeReadyToSecureListener(listener: TicketSecurityReadyToSecureListener): Boolean {
        return mReadyToSecureListeners.remove(listener)
    }

    /**
     * On Internet connection available
     * @param context context
     */
    fun onInternetAvailable(context: Context) {
    }

    /**
     * Notify registered listeners about the current init status.
     *
     * @param success   TRUE when init was successful, FALSE otherwise.
     * @param errorCode An application specific error code when the init failed.
     * @param message   An application specific error message.
     */
    private fun notifyInitDoneListener(success: Boolean, errorCode: Int, message: String?) {
        mIsInitDone = true
        // Callbacks always run on the main thread, whatever thread triggered them; the
        // CopyOnWriteArrayList iterator works on a snapshot, so listeners may add or remove
        // listeners during a callback without a ConcurrentModificationException.
        Handler(Looper.getMainLooper()).post {
            val listeners = mInitDoneListeners.iterator()
            while (listeners.hasNext()) {
                // Within this class the only caller is startInit, which always passes true, so the
                // failure branch is not reached here.
                if (success) {
                    listeners.next().onTicketSecurityInitialisationSuccessful()
                } else {
                    listeners.next().onTicketSecurityInitialisationFailed(errorCode, message)
                }
            }
        }
    }

    /**
     * Notify registered listener that the app is ready to secure.
     */
    private fun notifyReadyToSecureListener(success: Boolean, errorCode: Int, message: String?) {
        // Same main-thread posting as above; the success value and error code come from the
        // initialisation listener registered in makeReadyToSecure.
        Handler(Looper.getMainLooper()).post {
            val listeners = mReadyToSecureListeners.iterator()
            while (listeners.hasNext()) {
                if (success) {
                    listeners.next().onReadyToSecureSuccessful()
                } else {
                    listeners.next().onReadyToSecureFailed(errorCode, message)
                }
            }
        }
    }
}
