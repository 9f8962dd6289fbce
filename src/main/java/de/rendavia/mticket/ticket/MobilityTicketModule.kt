/*
 * Builds the ticket rendering and ticket security objects from the active backend and supplied
 * dependencies. The interface declares two mappings from concrete use cases to their abstract
 * types. The companion's functions create the rendering component around a multiplexing security
 * lookup. They also pick the security environment and time zone from
 * `BackendManager.getActiveBackend()` at the time of each call. The show-ticket use case reuses
 * the use cases held by the rendering component, so it must be created from a component built
 * here.
 */
package de.rendavia.mticket.ticket

import android.content.Context
import de.rendavia.mticket.backend.BackendManager
import haf.GetTicketSecurityProviderUseCase
import haf.MobilePlusGetTicketSecurityProviderUseCase
import haf.NopTicketSecurityProvider
import haf.SecurityEnvironment
import haf.ShowTicketUseCase
import haf.ShowTicketUseCaseImpl
import haf.TicketRenderingComponent
import haf.TicketRenderingComponentFactory
import haf.TicketRenderingComponentImpl
import haf.TicketUseCases
import haf.TimeProvider
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import java.time.ZoneId

/**
 * Declares only type mappings with no bodies: each function turns a concrete use case into the
 * interface the rest of the code asks for.
 */
interface MobilityTicketModule {

    fun ticketUseCases(useCases: MobileShopTicketUseCases): TicketUseCases

    fun nopGetTicketSecurityProviderUseCase(useCase: NopTicketSecurityProvider): GetTicketSecurityProviderUseCase

    companion object {

        fun createTicketRenderingComponent(
            context: Context,
            timeProvider: TimeProvider,
            zoneId: ZoneId,
            ticketUseCases: TicketUseCases,
            multiplexProvider: MultiplexGetTicketSecurityProviderUseCase,
        ): TicketRenderingComponent {
            // the factory instance is created, but the component is built directly
            TicketRenderingComponentFactory()
            // Security lookups inside the component go through the multiplexer, so they are
            // dispatched by the key's class.
            return TicketRenderingComponentImpl(ticketUseCases, context, timeProvider, zoneId, multiplexProvider)
        }

        /**
         * Each call makes a new `CoroutineScope` with a `SupervisorJob`, so one failing child does
         * not cancel the others. The environment is read once here: a live backend gives
         * PRODUCTION and any other gives TESTING.
         */
        fun mobilePlusSecurityProvider(context: Context, timeProvider: TimeProvider): GetTicketSecurityProviderUseCase =
            MobilePlusGetTicketSecurityProviderUseCase(
                CoroutineScope(SupervisorJob()),
                context,
                timeProvider,
                if (BackendManager.getActiveBackend().isLiveEnvironment) {
                    SecurityEnvironment.PRODUCTION
                } else {
                    SecurityEnvironment.TESTING
                },
            )

        /**
         * The component must be a `TicketRenderingComponentImpl`, or the cast throws
         * `ClassCastException`. The result shares the component's `ticketUseCases`.
         */
        fun showTicketUseCase(
            ticketRenderingComponent: TicketRenderingComponent,
        ): ShowTicketUseCase = ShowTicketUseCaseImpl((ticketRenderingComponent as TicketRenderingComponentImpl).ticketUseCases)

        /**
         * Re-read from the active backend's `TimeZone` on every call.
         */
        fun zoneId(): ZoneId = BackendManager.getActiveBackend().timeZone.toZoneId()

    }
}
