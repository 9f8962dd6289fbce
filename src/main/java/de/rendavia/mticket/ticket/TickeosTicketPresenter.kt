/*
 * Presents one stored ticket, identified by `purchaseId`, to a `TicketView`. `loadTicket` reads
 * the ticket meta first. `onTicketMetaLoaded` stores it and then reads the ticket with the same
 * id, and `onTicketLoaded` stores that and moves on to rendering. The presenter is the callback
 * for both repositories. Rendering always goes through `checkTicketSecurityProvider`, which may
 * wait for a security provider to become ready asynchronously. Until both objects are loaded, the
 * getters return null, the feature checks return false and the update methods do nothing.
 */
package de.rendavia.mticket.ticket

import android.content.Context
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.NetworkTimeUtils
import de.rendavia.mticket.model.ticket.BaseTicket
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.BaseTicketTemplate
import de.rendavia.mticket.model.ticket.action.TicketAction
import de.rendavia.mticket.model.ticket.security.TicketSecurityReadyToSecureListener
import de.rendavia.mticket.peer.ticket.TicketGetCallback
import de.rendavia.mticket.peer.ticket.TicketMetaGetCallback
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapper
import de.rendavia.mticket.peer.ticket.TicketMetaUpdateCallback
import de.rendavia.mticket.peer.ticket.TicketRepositoryWrapper
import de.rendavia.mticket.peer.ticket.TicketStorageHelper
import de.tickeos.mobile.android.R
import haf.ResourceText
import haf.StringText
import java.util.Date

class TickeosTicketPresenter(
    private val view: TicketView,
    private val context: Context,
    private val purchaseId: String,
    private val ticketMetaRepository: TicketMetaRepositoryWrapper,
    private val ticketRepository: TicketRepositoryWrapper,
    private val networkTimeUtils: NetworkTimeUtils,
) : TicketPresenter, TicketMetaGetCallback, TicketMetaUpdateCallback, TicketGetCallback {
    /**
     * Set only by `onTicketLoaded`, which runs after the meta is loaded.
     */
    private var ticket: BaseTicket? = null
    /**
     * Set by `onTicketMetaLoaded`; a null value ends the view.
     */
    private var ticketMeta: BaseTicketMeta? = null

    /**
     * Checks for ticket security provider and ready state
     *
     * @param meta   ticket meta
     * @param ticket ticket
     */
    private fun checkTicketSecurityProvider(meta: BaseTicketMeta, ticket: BaseTicket) {
        val backend = BackendManager.getActiveBackend()
        val securityProvider = backend.getTicketSecurityProvider(context)

        // The meta's effective template expiry time in epoch milliseconds. It is used both to test
        // readiness and to request readiness.
        val date = Date(meta.getEffectiveTemplateExpiredTime())
        // Renders at once in three cases: the backend has no provider, the meta has security
        // disabled, or the provider is already ready for `date`. Otherwise rendering waits for the
        // listener.
        if (securityProvider == null || !meta.isTicketSecurityEnabled || securityProvider.isReadyToSecureTickets(
                date,
            )
        ) {
            updateTicketTemplateView(meta, ticket)
        } else {
            // The listener removes itself after either outcome, so it handles one readiness
            // result. On failure the template is not rendered; loading is hidden and an error
            // dialog shows the provider name, message and code.
            val securityReadyToSecureListener: TicketSecurityReadyToSecureListener = object : TicketSecurityReadyToSecureListener {
                override fun onReadyToSecureSuccessful() {
                    updateTicketTemplateView(meta, ticket)
                    securityProvider.removeReadyToSecureListener(this)
                }

                override fun onReadyToSecureFailed(errorCode: Int, message: String) {
                    view.showLoading(false)
                    view.showErrorDialog(
                        StringText(securityProvider.getProviderName() + ": " + message + " (code:" + errorCode + ")"),
                        true,
                    )
                    securityProvider.removeReadyToSecureListener(this)
                }
            }
            // Registered before `makeReadyToSecure`, so a result delivered during that call still
            // reaches the listener.
            securityProvider.addReadyToSecureListener(securityReadyToSecureListener)
            view.showLoading(true)
            securityProvider.makeReadyToSecure(context, date)
        }
    }

    private fun loadTicketFromDb(ticketId: String?) {
        ticketRepository.getTicketById(ticketId, this)
    }

    private fun loadTicketMetaFromDb(purchaseId: String?) {
        ticketMetaRepository.getTicketByPurchaseId(purchaseId, this)
    }

    private fun updateTicketTemplateView(meta: BaseTicketMeta, ticket: BaseTicket) {
        // Loading is cleared even when the ticket has no template and nothing else is updated.
        view.showLoading(false)

        val template = ticket.templateObject

        if (template != null) {
            view.updateTicketTemplate(meta, template, ticket.aztecContent)

            // The state is computed with the template header's `warnTime`, and activation is
            // enabled from that state.
            val state = meta.getTicketState(context, template.content.header.warnTime)
            view.setActivationPossible(state.isActivationPossible(getTicketMeta()))
        }
    }

    override fun activateReturnTrip() {
        // The presenter itself is passed along. Activation loading is cleared in
        // `onTicketMetaUpdated`. `getTicketMeta()` may still be null here.
        view.setActivationLoading(true)
        TicketStorageHelper.activateReturnTrip(
            this,
            context,
            getTicketMeta(),
            networkTimeUtils.currentDate,
        )
    }

    override fun getPurchaseIdForReceipt(): String? {
        return purchaseId
    }

    override fun getRebuyNextAction(): TicketAction? {
        return if (getTicketMeta() != null) {
            getTicketMeta()!!.rebuyNextAction
        } else {
            null
        }
    }

    override fun getTicketMeta(): BaseTicketMeta? {
        return ticketMeta
    }

    override fun getTicketTemplate(): BaseTicketTemplate? {
        return if (ticket != null) {
            ticket!!.templateObject
        } else {
            null
        }
    }

    override fun isBuyAgainPossible(): Boolean {
        // All four must hold: the backend feature is on, the meta is loaded, the ticket is not an
        // external entitlement, and `canBuyAgain()` returns true.
        return BackendManager.getActiveBackend()
            .hasFeatureBuyAgain() && getTicketMeta() != null && !getTicketMeta()!!.isExternalEntitlement && getTicketMeta()!!.canBuyAgain()
    }

    override fun isRequestReceiptPossible(): Boolean {
        // Same pattern as buy-again, but the last condition is a non-null `purchaseId` on the
        // meta.
        return BackendManager.getActiveBackend()
            .hasFeatureRequestReceipt() && getTicketMeta() != null && !getTicketMeta()!!.isExternalEntitlement && getTicketMeta()?.purchaseId != null
    }

    override fun loadTicket() {
        loadTicketMetaFromDb(purchaseId)
    }

    override fun onResume() {
        // Checked on every resume, so the expiry dialog can appear again each time.
        if (getTicketMeta() != null && getTicketMeta()!!.isTemplateExpired(context)) {
            view.showErrorDialog(ResourceText(R.string.eos_ms_ticket_expired), true)
        }
    }

    override fun onTicketLoaded(ticket: BaseTicket?) {
        this.ticket = ticket
        // A missing ticket ends the view. If the meta is null, nothing is shown.
        if (ticket == null) {
            LogCat.e("TickeosTicketPresenter", "TicketId $purchaseId not found in Table ticket")
            view.finish()
        } else {
            val ticketMeta: BaseTicketMeta? = getTicketMeta()
            if (ticketMeta != null) {
                val template = ticket.templateObject
                if (template != null) {
                    // The template is set before the security check; the full update with aztec
                    // content follows from that check.
                    view.setTemplate(ticketMeta, template)
                }
                checkTicketSecurityProvider(ticketMeta, ticket)
            }
        }
    }

    override fun onTicketMetaLoaded(ticketMeta: BaseTicketMeta?) {
        this.ticketMeta = ticketMeta
        if (getTicketMeta() != null) {
            // The expiry dialog does not stop loading: the ticket is still read.
            if (getTicketMeta()!!.isTemplateExpired(context)) {
                view.showErrorDialog(ResourceText(R.string.eos_ms_ticket_expired), true)
            }
            // `purchaseId` is passed as the ticket id for the lookup.
            loadTicketFromDb(purchaseId)
        } else {
            LogCat.e(
                "TickeosTicketPresenter",
                "onCreate() TicketId $purchaseId not found in Table ticket_meta",
            )
            view.finish()
        }
    }

    override fun onTicketMetaUpdated(success: Boolean) {
        view.setActivationLoading(false)
        // Only a successful update re-renders. A failure just clears activation loading.
        if (success && getTicketMeta() != null && ticket != null) {
            checkTicketSecurityProvider(getTicketMeta()!!, ticket!!)
        }
    }

    override fun tryUpdateTicketTemplate() {
        if (getTicketMeta() == null) {
            return
        }

        if (ticket == null) {
            return
        }

        // Reached only after both the meta and the ticket are loaded; earlier calls return without
        // doing anything.
        checkTicketSecurityProvider(getTicketMeta()!!, ticket!!)
    }

    companion object {
        private const val TAG = "TickeosTicketPresenter"
    }
}
