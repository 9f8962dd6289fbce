/*
 * Sets the coroutine dispatchers and the ticket user repository on a ViewTypeTicketUser. The
 * constructor or create keeps one provider per dependency, and injectMembers asks each provider
 * for an instance and assigns it straight to the matching field. The static inject methods set a
 * single field, so they can also be called on their own.
 */
package de.rendavia.mticket.view.viewtypes;

import de.rendavia.mticket.model.ticketuser.TicketUserRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ViewTypeTicketUser_MembersInjector implements MembersInjector<ViewTypeTicketUser> {
  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<TicketUserRepository> ticketUserRepositoryProvider;

  public ViewTypeTicketUser_MembersInjector(Provider<CoDispatchers> coDispatchersProvider,
      Provider<TicketUserRepository> ticketUserRepositoryProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.ticketUserRepositoryProvider = ticketUserRepositoryProvider;
  }

  public static MembersInjector<ViewTypeTicketUser> create(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<TicketUserRepository> ticketUserRepositoryProvider) {
    return new ViewTypeTicketUser_MembersInjector(coDispatchersProvider, ticketUserRepositoryProvider);
  }

  @Override
  public void injectMembers(ViewTypeTicketUser instance) {
    // Each call asks the providers again, so whether instances are shared depends on the
    // providers' scoping.
    injectCoDispatchers(instance, coDispatchersProvider.get());
    injectTicketUserRepository(instance, ticketUserRepositoryProvider.get());
  }

  public static void injectCoDispatchers(ViewTypeTicketUser instance,
      CoDispatchers coDispatchers) {
    // Direct field access requires the target field to be visible from this package.
    instance.coDispatchers = coDispatchers;
  }

  public static void injectTicketUserRepository(ViewTypeTicketUser instance,
      TicketUserRepository ticketUserRepository) {
    instance.ticketUserRepository = ticketUserRepository;
  }
}
