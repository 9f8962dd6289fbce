package de.rendavia.mticket.ticket;

import dagger.internal.Provider;
import dagger.internal.Factory;
import haf.TicketSecurityProvider;

import java.util.Map;

/**
 * The map is keyed by Class and its values are still providers. This factory therefore never
 * resolves the individual TicketSecurityProvider entries.
 */
public final class MultiplexGetTicketSecurityProviderUseCase_Factory implements Factory<MultiplexGetTicketSecurityProviderUseCase> {
  private final Provider<Map<Class<?>, Provider<TicketSecurityProvider>>> useCasesProvider;

  public MultiplexGetTicketSecurityProviderUseCase_Factory(
      Provider<Map<Class<?>, Provider<TicketSecurityProvider>>> useCasesProvider) {
    this.useCasesProvider = useCasesProvider;
  }

  @Override
  public MultiplexGetTicketSecurityProviderUseCase get() {
    // The map itself is fetched again on each get().
    return newInstance(useCasesProvider.get());
  }

  public static MultiplexGetTicketSecurityProviderUseCase_Factory create(
      Provider<Map<Class<?>, Provider<TicketSecurityProvider>>> useCasesProvider) {
    return new MultiplexGetTicketSecurityProviderUseCase_Factory(useCasesProvider);
  }

  public static MultiplexGetTicketSecurityProviderUseCase newInstance(
      Map<Class<?>, Provider<TicketSecurityProvider>> useCases) {
    return new MultiplexGetTicketSecurityProviderUseCase(useCases);
  }
}
