/*
 * Wraps the Class-keyed map of GetTicketSecurityProviderUseCase providers in a new
 * MultiplexGetTicketSecurityProviderUseCase each time get() is called.
 */
package de.rendavia.mticket.ticket;

import dagger.internal.Provider;
import dagger.internal.Factory;
import haf.GetTicketSecurityProviderUseCase;

import java.util.Map;

/**
 * The map is keyed by Class and its values are still providers. This factory therefore never
 * resolves the individual GetTicketSecurityProviderUseCase entries.
 */
public final class MultiplexGetTicketSecurityProviderUseCase_Factory implements Factory<MultiplexGetTicketSecurityProviderUseCase> {
  /**
   * The outer provider yields the whole map at once, and get() asks it for the map once per call.
   */
  private final Provider<Map<Class<?>, Provider<GetTicketSecurityProviderUseCase>>> useCasesProvider;

  public MultiplexGetTicketSecurityProviderUseCase_Factory(
      Provider<Map<Class<?>, Provider<GetTicketSecurityProviderUseCase>>> useCasesProvider) {
    this.useCasesProvider = useCasesProvider;
  }

  @Override
  public MultiplexGetTicketSecurityProviderUseCase get() {
    return newInstance(useCasesProvider.get());
  }

  public static MultiplexGetTicketSecurityProviderUseCase_Factory create(
      Provider<Map<Class<?>, Provider<GetTicketSecurityProviderUseCase>>> useCasesProvider) {
    return new MultiplexGetTicketSecurityProviderUseCase_Factory(useCasesProvider);
  }

  /**
   * The map goes straight into the constructor, so an empty map is passed through unchanged.
   */
  public static MultiplexGetTicketSecurityProviderUseCase newInstance(
      Map<Class<?>, Provider<GetTicketSecurityProviderUseCase>> useCases) {
    return new MultiplexGetTicketSecurityProviderUseCase(useCases);
  }
}
