package de.rendavia.mticket.ticket;

import haf.nc7;
import haf.x82;
import haf.TicketSecurityProvider;

import java.util.Map;

/**
 * The map is keyed by Class and its values are still providers. This factory therefore never
 * resolves the individual TicketSecurityProvider entries.
 */
public final class MultiplexGetTicketSecurityProviderUseCase_Factory implements x82<MultiplexGetTicketSecurityProviderUseCase> {
  private final nc7<Map<Class<?>, nc7<TicketSecurityProvider>>> useCasesProvider;

  public MultiplexGetTicketSecurityProviderUseCase_Factory(
      nc7<Map<Class<?>, nc7<TicketSecurityProvider>>> useCasesProvider) {
    this.useCasesProvider = useCasesProvider;
  }

  @Override
  public MultiplexGetTicketSecurityProviderUseCase get() {
    // The map itself is fetched again on each get().
    return newInstance(useCasesProvider.get());
  }

  public static MultiplexGetTicketSecurityProviderUseCase_Factory create(
      nc7<Map<Class<?>, nc7<TicketSecurityProvider>>> useCasesProvider) {
    return new MultiplexGetTicketSecurityProviderUseCase_Factory(useCasesProvider);
  }

  public static MultiplexGetTicketSecurityProviderUseCase newInstance(
      Map<Class<?>, nc7<TicketSecurityProvider>> useCases) {
    return new MultiplexGetTicketSecurityProviderUseCase(useCases);
  }
}
