/*
 * Supplies the TicketRenderingComponent by gathering five inputs and handing them to
 * MobilityTicketModule.Companion.createTicketRenderingComponent: a Context, a TimeProvider, a
 * ZoneId, the TicketUseCases and a MultiplexGetTicketSecurityProviderUseCase. Two of these input
 * types, ZoneId and MultiplexGetTicketSecurityProviderUseCase, are produced by other factories in
 * this package. The component returned here is in turn the only input of
 * MobilityTicketModule_Companion_ShowTicketUseCaseFactory. A null component is rejected before it
 * leaves this factory.
 */
package de.rendavia.mticket.ticket;

import android.content.Context;

import haf.TicketRenderingComponent;
import haf.TimeProvider;
import dagger.internal.Provider;
import haf.TicketUseCases;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

import java.time.ZoneId;

public final class MobilityTicketModule_Companion_CreateTicketRenderingComponentFactory implements Factory<TicketRenderingComponent> {
  private final Provider<Context> contextProvider;

  private final Provider<TimeProvider> timeProvider;

  private final Provider<ZoneId> zoneIdProvider;

  private final Provider<TicketUseCases> ticketUseCasesProvider;

  /**
   * Holds the multiplexing use case, which the companion method receives under the parameter name
   * getSecurityProvider.
   */
  private final Provider<MultiplexGetTicketSecurityProviderUseCase> multiplexProvider;

  public MobilityTicketModule_Companion_CreateTicketRenderingComponentFactory(
      Provider<Context> contextProvider, Provider<TimeProvider> timeProvider,
      Provider<ZoneId> zoneIdProvider, Provider<TicketUseCases> ticketUseCasesProvider,
      Provider<MultiplexGetTicketSecurityProviderUseCase> multiplexProvider) {
    this.contextProvider = contextProvider;
    this.timeProvider = timeProvider;
    this.zoneIdProvider = zoneIdProvider;
    this.ticketUseCasesProvider = ticketUseCasesProvider;
    this.multiplexProvider = multiplexProvider;
  }

  @Override
  public TicketRenderingComponent get() {
    // All five providers are resolved left to right on each call before the companion method runs.
    // A failure in an earlier provider therefore prevents the later ones from being queried.
    return createTicketRenderingComponent(contextProvider.get(), timeProvider.get(), zoneIdProvider.get(), ticketUseCasesProvider.get(), multiplexProvider.get());
  }

  public static MobilityTicketModule_Companion_CreateTicketRenderingComponentFactory create(
      Provider<Context> contextProvider, Provider<TimeProvider> timeProvider,
      Provider<ZoneId> zoneIdProvider, Provider<TicketUseCases> ticketUseCasesProvider,
      Provider<MultiplexGetTicketSecurityProviderUseCase> multiplexProvider) {
    return new MobilityTicketModule_Companion_CreateTicketRenderingComponentFactory(contextProvider, timeProvider, zoneIdProvider, ticketUseCasesProvider, multiplexProvider);
  }

  /**
   * Unlike the use-case factories, this one calls no constructor. It delegates to the module
   * companion and then rejects a null result through checkNotNullFromProvides, which throws
   * NullPointerException.
   */
  public static TicketRenderingComponent createTicketRenderingComponent(Context context,
      TimeProvider time, ZoneId zone, TicketUseCases ticketUseCases,
      MultiplexGetTicketSecurityProviderUseCase getSecurityProvider) {
    TicketRenderingComponent component = MobilityTicketModule.Companion.createTicketRenderingComponent(context, time, zone, ticketUseCases, getSecurityProvider);
    // the provided value must not be null
    Preconditions.checkNotNullFromProvides(component);
    return component;
  }
}
