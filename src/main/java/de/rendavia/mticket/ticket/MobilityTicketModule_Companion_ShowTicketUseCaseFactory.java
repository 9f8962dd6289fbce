/*
 * Turns a TicketRenderingComponent into a ShowTicketUseCase by passing it to
 * MobilityTicketModule.Companion.showTicketUseCase. With its single dependency, get() just
 * resolves that component and forwards it, and the static method adds the null check.
 */
package de.rendavia.mticket.ticket;

import haf.TicketRenderingComponent;
import haf.ShowTicketUseCase;
import dagger.internal.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class MobilityTicketModule_Companion_ShowTicketUseCaseFactory implements Factory<ShowTicketUseCase> {
  private final Provider<TicketRenderingComponent> ticketRenderingComponentProvider;

  public MobilityTicketModule_Companion_ShowTicketUseCaseFactory(
      Provider<TicketRenderingComponent> ticketRenderingComponentProvider) {
    this.ticketRenderingComponentProvider = ticketRenderingComponentProvider;
  }

  @Override
  public ShowTicketUseCase get() {
    // The rendering component is resolved on every call. Whether it is shared or newly built
    // depends on how its provider is bound.
    return showTicketUseCase(ticketRenderingComponentProvider.get());
  }

  public static MobilityTicketModule_Companion_ShowTicketUseCaseFactory create(
      Provider<TicketRenderingComponent> ticketRenderingComponentProvider) {
    return new MobilityTicketModule_Companion_ShowTicketUseCaseFactory(ticketRenderingComponentProvider);
  }

  /**
   * The companion turns the component into the use case, and a null result triggers a
   * NullPointerException from checkNotNullFromProvides.
   */
  public static ShowTicketUseCase showTicketUseCase(
      TicketRenderingComponent ticketRenderingComponent) {
    ShowTicketUseCase useCase = MobilityTicketModule.Companion.showTicketUseCase(ticketRenderingComponent);
    // the provided value must not be null
    Preconditions.checkNotNullFromProvides(useCase);
    return useCase;
  }
}
