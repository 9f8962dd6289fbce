/*
 * Answers every XiXoFeatureProvider call as if the feature were off. Enabled checks return false,
 * callbacks complete at once with success or a not-checked-in state, intent and presenter
 * factories return null, and the remaining setters and start methods do nothing. The only state it
 * holds is a constant false initialization flag.
 */
package de.rendavia.mticket.xixo

import android.content.Context
import android.content.Intent

import de.rendavia.mticket.TickeosLibraryNavigationDrawerHandler
import de.rendavia.mticket.TickeosLibraryTabBarHandler
import de.rendavia.mticket.XiXoCheckInStateListener
import de.rendavia.mticket.XiXoFeatureProvider
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.BaseTicketTemplate
import de.rendavia.mticket.session.LoginCallback
import de.rendavia.mticket.ticket.TicketPresenter
import de.rendavia.mticket.ticket.TicketView

import haf.BestPriceParams
import androidx.lifecycle.LifecycleOwner

import java.util.function.Consumer

object XiXoAccessor : XiXoFeatureProvider {
    private val isInitialized = false

    override fun initialize(context: Context) {

    }

    /**
     * Always false, since the flag is a val set to false and initialize does not change it.
     */
    fun isInitialized(): Boolean {
        return isInitialized
    }

    override fun isXiXoEnabled() = false

    /**
     * Calls onLoginSuccess on the caller's thread, so the callback runs before login returns.
     */
    override fun login(callback: LoginCallback) {
        callback.onLoginSuccess()
    }

    /**
     * A null callback is allowed, and then nothing happens.
     */
    override fun prepareLogout(callback: XiXoCallback?) {
        callback?.onComplete()
    }

    override fun isBestPriceEnabled(): Boolean {
        return false
    }

    /**
     * Returns newly built default meta and template objects rather than null, for any id,
     * including null.
     */
    override suspend fun loadBestPriceTicket(shopTicketId: String?): Pair<BaseTicketMeta,
        BaseTicketTemplate> {
        return Pair(BaseTicketMeta(), BaseTicketTemplate())
    }

    override fun createBestPriceDashboardIntent(
        context: Context, options: BestPriceParams?
    ): Intent? {
        return null
    }

    override fun startBestPriceDashboard(
        context: Context, options: BestPriceParams?
    ) {
    }

    override fun setTabBarDrawerHandler(handler: TickeosLibraryTabBarHandler?) {
    }

    override fun startXiXoDashboard(context: Context) {
    }

    override fun createXiXoDashboardIntent(context: Context): Intent? {
        return null
    }

    /**
     * Answers false at once on the calling thread.
     */
    override fun isCheckedIn(callback: Consumer<Boolean>) {
        callback.accept(false)
    }

    override fun createTicketPresenter(
        lifecycleOwner: LifecycleOwner,
        view: TicketView,
        ticketId: String
    ): TicketPresenter? {
        return null
    }

    /**
     * The listener is called once with false at registration and never again, since nothing else
     * here notifies it.
     */
    override fun addXiXoCheckInStateListener(listener: XiXoCheckInStateListener) {
        listener.onCheckInStateChanged(false)
    }

    override fun setNavigationDrawerHandler(handler: TickeosLibraryNavigationDrawerHandler?) {
    }

    override fun startXiXoSettings(context: Context) {
    }

    override fun startBillingScreen(context: Context) {
    }

    override fun getXiXoErrorMessage(context: Context, throwable: Throwable?): String {
        return ""
    }

    override fun clear() {
    }

    override fun notifyAuthenticationChanged() {
    }

    override fun removeXiXoCheckInStateListener(listener: XiXoCheckInStateListener) {
    }

    override fun setJourneyPlannerIntent(intent: Intent?) {
    }
}
