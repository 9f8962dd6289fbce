package de.rendavia.mticket.ticket;

import haf.TicketRenderingComponent;
import haf.ShowTicketUseCase;
import haf.nc7;
import haf.uo9;
import haf.x82;

/**
 * Supplies ShowTicketUseCase, which depends only on a TicketRenderingComponent.
 * MobilityTicketModule_Companion_CreateTicketRenderingComponentFactory can provide that component.
 */
public final class MobilityTicketModule_Companion_ShowTicketUseCaseFactory implements x82<ShowTicketUseCase> {
  private final nc7<TicketRenderingComponent> ticketRenderingComponentProvider;

  public MobilityTicketModule_Companion_ShowTicketUseCaseFactory(
      nc7<TicketRenderingComponent> ticketRenderingComponentProvider) {
    this.ticketRenderingComponentProvider = ticketRenderingComponentProvider;
  }

  @Override
  public ShowTicketUseCase get() {
    // Resolves the rendering component on every call instead of holding on to one.
    return showTicketUseCase(ticketRenderingComponentProvider.get());
  }

  public static MobilityTicketModule_Companion_ShowTicketUseCaseFactory create(
      nc7<TicketRenderingComponent> ticketRenderingComponentProvider) {
    return new MobilityTicketModule_Companion_ShowTicketUseCaseFactory(ticketRenderingComponentProvider);
  }

  public static ShowTicketUseCase showTicketUseCase(
      TicketRenderingComponent ticketRenderingComponent) {
    ShowTicketUseCase useCase = MobilityTicketModule.Companion.showTicketUseCase(ticketRenderingComponent);
    // the provided value must not be null
    uo9.a(useCase);
    return useCase;
  }
}
