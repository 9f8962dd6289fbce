/*
 * Dagger Factory that builds a TicketUserListViewModel from a TicketUserRepository obtained from
 * its provider. newInstance builds one directly from a repository without any provider.
 */
package de.rendavia.mticket.fragment.ticketuser;

import de.rendavia.mticket.model.ticketuser.TicketUserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TicketUserListViewModel_Factory implements Factory<TicketUserListViewModel> {
    private final Provider<TicketUserRepository> ticketUserRepositoryProvider;

    public TicketUserListViewModel_Factory(
            Provider<TicketUserRepository> ticketUserRepositoryProvider) {
        this.ticketUserRepositoryProvider = ticketUserRepositoryProvider;
    }

    public static TicketUserListViewModel_Factory create(
            Provider<TicketUserRepository> ticketUserRepositoryProvider) {
        return new TicketUserListViewModel_Factory(ticketUserRepositoryProvider);
    }

    public static TicketUserListViewModel newInstance(TicketUserRepository ticketUserRepository) {
        return new TicketUserListViewModel(ticketUserRepository);
    }

    @Override
    public TicketUserListViewModel get() {
        // Nothing is cached here; each get resolves the repository and returns a new view model.
        return newInstance(ticketUserRepositoryProvider.get());
    }
}
