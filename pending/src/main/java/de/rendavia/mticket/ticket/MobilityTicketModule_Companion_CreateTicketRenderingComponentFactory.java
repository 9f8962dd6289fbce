package de.rendavia.mticket.ticket;

import android.content.Context;

import haf.TicketRenderingComponent;
import haf.TimeSource;
import haf.nc7;
import haf.TicketUseCases;
import haf.uo9;
import haf.x82;

import java.time.ZoneId;

/**
 * Supplies TicketRenderingComponent through MobilityTicketModule.Companion. Its ZoneId comes from
 * a separate provider, which MobilityTicketModule_Companion_ZoneIdFactory can fill.
 */
public final class MobilityTicketModule_Companion_CreateTicketRenderingComponentFactory implements x82<TicketRenderingComponent> {
  private final nc7<Context> contextProvider;

  private final nc7<TimeSource> timeProvider;

  private final nc7<ZoneId> zoneIdProvider;

  private final nc7<TicketUseCases> ticketUseCasesProvider;

  /**
   * Holds the multiplexing use case, which is passed on to the module as the getSecurityProvider
   * argument.
   */
  private final nc7<MultiplexGetTicketSecurityProviderUseCase> multiplexProvider;

  public MobilityTicketModule_Companion_CreateTicketRenderingComponentFactory(
      nc7<Context> contextProvider, nc7<TimeSource> timeProvider,
      nc7<ZoneId> zoneIdProvider, nc7<TicketUseCases> ticketUseCasesProvider,
      nc7<MultiplexGetTicketSecurityProviderUseCase> multiplexProvider) {
    this.contextProvider = contextProvider;
    this.timeProvider = timeProvider;
    this.zoneIdProvider = zoneIdProvider;
    this.ticketUseCasesProvider = ticketUseCasesProvider;
    this.multiplexProvider = multiplexProvider;
  }

  @Override
  public TicketRenderingComponent get() {
    // All five providers are resolved on each call, so each component is built from whatever they
    // return at that moment.
    return createTicketRenderingComponent(contextProvider.get(), timeProvider.get(), zoneIdProvider.get(), ticketUseCasesProvider.get(), multiplexProvider.get());
  }

  public static MobilityTicketModule_Companion_CreateTicketRenderingComponentFactory create(
      nc7<Context> contextProvider, nc7<TimeSource> timeProvider,
      nc7<ZoneId> zoneIdProvider, nc7<TicketUseCases> ticketUseCasesProvider,
      nc7<MultiplexGetTicketSecurityProviderUseCase> multiplexProvider) {
    return new MobilityTicketModule_Companion_CreateTicketRenderingComponentFactory(contextProvider, timeProvider, zoneIdProvider, ticketUseCasesProvider, multiplexProvider);
  }

  /**
   * get() and direct callers both go through this method, so the check after creation applies on
   * both paths.
   */
  public static TicketRenderingComponent createTicketRenderingComponent(Context context,
      TimeSource time, ZoneId zone, TicketUseCases ticketUseCases,
      MultiplexGetTicketSecurityProviderUseCase getSecurityProvider) {
    TicketRenderingComponent component = MobilityTicketModule.Companion.createTicketRenderingComponent(context, time, zone, ticketUseCases, getSecurityProvider);
    // the provided value must not be null
    uo9.a(component);
    return component;
  }
}
