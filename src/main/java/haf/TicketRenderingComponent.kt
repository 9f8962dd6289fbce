package haf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import de.rendavia.mobility.ticket.ui.TicketActivityStyle
import de.rendavia.mobility.ticket.ui.nativeticket.NativeTicketActivityCompose
import de.rendavia.mobility.ticket.ui.nativeticket.NativeTicketViewModel
import de.rendavia.mobility.ticket.ui.webticket.WebTicketActivityCompose
import de.rendavia.mticket.di.core.MobileShopComponentGetter
import java.time.ZoneId

/** The ticket screens' component: fills their view model factories. */
interface TicketRenderingComponent {
    fun injectNativeTicket(activity: NativeTicketActivityCompose)
    fun injectWebTicket(activity: WebTicketActivityCompose)
}

class TicketRenderingComponentImpl(
    val ticketUseCases: TicketUseCases,
    private val context: Context,
    private val timeProvider: TimeProvider,
    private val zoneId: ZoneId,
    private val getSecuredEntitlementData: GetSecuredEntitlementDataUseCase,
) : TicketRenderingComponent {

    override fun injectNativeTicket(activity: NativeTicketActivityCompose) {
        activity.viewModelFactory = InjectedViewModelFactory.Creator { owner, args ->
            InjectedViewModelFactory(owner, args) { NativeTicketViewModel(ticketUseCases, timeProvider) }
        }
    }

    override fun injectWebTicket(activity: WebTicketActivityCompose) {
        activity.viewModelFactory = InjectedViewModelFactory.Creator { owner, args ->
            InjectedViewModelFactory(owner, args) { handle ->
                WebTicketViewModel(handle, ticketUseCases, getSecuredEntitlementData, timeProvider, zoneId)
            }
        }
    }
}

class TicketRenderingComponentFactory {
    fun create(
        ticketUseCases: TicketUseCases,
        context: Context,
        timeProvider: TimeProvider,
        zoneId: ZoneId,
        getSecuredEntitlementData: GetSecuredEntitlementDataUseCase,
    ): TicketRenderingComponent = TicketRenderingComponentImpl(ticketUseCases, context, timeProvider, zoneId, getSecuredEntitlementData)
}

/** Builds a screen's view model from its saved state (the screen's arguments to begin with). */
class InjectedViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
    private val create: (SavedStateHandle) -> ViewModel,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = create(handle) as T

    fun interface Creator {
        fun create(owner: SavedStateRegistryOwner, defaultArgs: Bundle?): ViewModelProvider.Factory
    }
}

/** Where a library's screen finds the components of the library that started it. */
object HafComponentApp {
    const val EXTRA_COMPONENT_GETTER = "de.rendavia.mobility.core.COMPONENT_GETTER"

    /** The getter the starting intent carries, else the application's own, else the shop's. */
    fun from(activity: Activity): ComponentGetter =
        activity.intent.getParcelableExtra<Parcelable>(EXTRA_COMPONENT_GETTER) as? ComponentGetter
            ?: activity.application as? ComponentGetter ?: MobileShopComponentGetter
}

/** Opens the ticket screen of a ticket. */
interface ShowTicketUseCase {
    /** The intent of the ticket's screen, in the given colours (background and what is drawn on it) where set. */
    fun createIntent(context: Context, ticketId: String, backgroundColor: Int?, statusBarColor: Int?): Intent
}

/** The shop's tickets are drawn from their templates: the web ticket screen of source "ticket". */
class ShowTicketUseCaseImpl(ticketUseCases: TicketUseCases) : ShowTicketUseCase {
    override fun createIntent(context: Context, ticketId: String, backgroundColor: Int?, statusBarColor: Int?): Intent =
        Intent(context, WebTicketActivityCompose::class.java)
            .putExtra(WebTicketViewModel.SOURCE_KEY, "ticket")
            .putExtra(WebTicketViewModel.TICKET_ID, ticketId)
            .apply { TicketActivityStyle.putColors(this, backgroundColor, statusBarColor) }
}
