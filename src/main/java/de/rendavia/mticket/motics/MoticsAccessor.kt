/*
 * Wraps the ticket barcode for display and answers every request from the security-provider
 * interface with a disabled provider. It reports an unavailable security level, a null certificate
 * and a null expiry date. One shared instance is created through getInstance, and its constructor
 * runs init straight away. So a live instance already holds a hashed device identifier and reports
 * initialisation as done. Listeners registered through the add methods are told about the outcome
 * of init and makeReadyToSecure. A listener added after init has run does not hear about that
 * init.
 */
package de.rendavia.mticket.motics

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import de.rendavia.mticket.barcodescanner.BarcodeGeneratorAccessor
import de.rendavia.mticket.helper.DeviceId
import de.rendavia.mticket.model.ticket.security.SecurityLevel
import de.rendavia.mticket.model.ticket.security.TicketSecurityInitialisationListener
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider
import de.rendavia.mticket.model.ticket.security.TicketSecurityReadyToSecureListener
import de.rendavia.mticket.model.ticket.security.motics.MoticsCertificate
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The private constructor makes the companion's getInstance the only way to get an instance, and
 * it needs a non-null context because init dereferences it with !!.
 */
class MoticsAccessor private constructor(context: Context?) : TicketSecurityProvider {

    private var mInitDone: Boolean = false

    /**
     * Copy-on-write lists let the notify loops walk a snapshot, so a listener may add or remove
     * listeners during a callback without a ConcurrentModificationException.
     */
    private val mInitListeners: MutableList<TicketSecurityInitialisationListener> =
        CopyOnWriteArrayList()
    private val mReadyToSecureListeners: MutableList<TicketSecurityReadyToSecureListener> =
        CopyOnWriteArrayList()

    private var mDeviceIdentifier: String = ""

    init {
        init(context)
    }

    private fun init(context: Context?) {
        // If the hashed id comes back null, the identifier becomes an empty string rather than
        // null.
        mDeviceIdentifier = DeviceId.getHashedDeviceId(context!!).orEmpty()
        mInitDone = true
        // When this runs from the constructor, no listener can be registered yet, so that first
        // notification reaches nobody.
        notifyInitialisationListener(true, 0, null)
    }

    private fun notifyInitialisationListener(success: Boolean, code: Int, message: String?) {
        for (listener in mInitListeners) {
            if (success) {
                listener.onTicketSecurityInitialisationSuccessful()
            } else {
                listener.onTicketSecurityInitialisationFailed(code, message)
            }
        }
    }

    private fun notifyReadyToSecureListener(success: Boolean, code: Int, message: String?) {
        for (listener in mReadyToSecureListeners) {
            if (success) {
                listener.onReadyToSecureSuccessful()
            } else {
                listener.onReadyToSecureFailed(code, message)
            }
        }
    }

    override fun addInitialisationListener(listener: TicketSecurityInitialisationListener): Boolean {
        return mInitListeners.add(listener)
    }

    override fun addReadyToSecureListener(listener: TicketSecurityReadyToSecureListener): Boolean {
        return mReadyToSecureListeners.add(listener)
    }

    val certificate: MoticsCertificate?
        get() = null

    override fun getCertificateExpirationDate(): Date? = null

    override fun getDeviceIdentifier(): String = mDeviceIdentifier

    override fun getLibVersion(): String = "✘"

    override fun getProviderName(): String = "VDV Motics / Mobile+ (Off)"

    override fun getSecuredTicketBitmap(context: Context, aztecContent: String, extra: String?): Bitmap {
        // The content arrives Base64-encoded, and its decoded bytes go straight to the Aztec
        // generator with nothing added on top.
        val data = Base64.decode(aztecContent, Base64.DEFAULT)
        return BarcodeGeneratorAccessor.getInstance().getAztecBarcodeBitmap(data)
    }

    override fun getSecurityLevel(): SecurityLevel = SecurityLevel.UNAVAILABLE

    override fun isInitialisationDone(): Boolean = mInitDone

    /**
     * The date is not consulted; readiness depends only on whether init has run.
     */
    override fun isReadyToSecureTickets(dateIntheFuture: Date?): Boolean {
        return mInitDone
    }

    override fun makeReadyToSecure(context: Context, maxTicketValidityEnd: Date?) {
        // This branch runs only if no init has happened, and init flips mInitDone before it
        // returns.
        if (!isInitialisationDone()) {
            init(context)
            addInitialisationListener(object : TicketSecurityInitialisationListener {
                override fun onTicketSecurityInitialisationSuccessful() {
                    makeReadyToSecure(context, maxTicketValidityEnd)
                }

                override fun onTicketSecurityInitialisationFailed(code: Int, message: String) {
                    notifyReadyToSecureListener(false, code, message)
                }
            })
        } else {
            // Once initialised, the provider reports readiness at once, because it has no further
            // preparation to do.
            notifyReadyToSecureListener(true, 0, null)
        }
    }

    override fun removeInitialisationListener(listener: TicketSecurityInitialisationListener): Boolean {
        return mInitListeners.remove(listener)
    }

    override fun removeReadyToSecureListener(listener: TicketSecurityReadyToSecureListener): Boolean {
        return mReadyToSecureListeners.remove(listener)
    }

    override fun startInitialisation(context: Context) {
        init(context)
    }

    companion object {

        /**
         * The first caller's context builds the instance, and every later call returns that same
         * object whatever context it passes.
         */
        private var sInstance: MoticsAccessor? = null

        @JvmStatic
        fun getInstance(context: Context): MoticsAccessor {
            if (sInstance == null) {
                sInstance = MoticsAccessor(context)
            }
            return sInstance!!
        }
    }
}
