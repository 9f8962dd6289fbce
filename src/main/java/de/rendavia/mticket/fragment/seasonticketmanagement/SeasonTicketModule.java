/*
 * Declares the season-ticket bindings. The repository interface is mapped to
 * SeasonTicketRepositoryImpl, and the management and list view models are each registered under
 * their own class through ViewModelKey.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface SeasonTicketModule {

    SeasonTicketRepository seasonTicketRepository(SeasonTicketRepositoryImpl bindSeasonTicketRepository);

    @ViewModelKey(clazz = SeasonTicketManagementViewModel.class)
    ViewModel provideSeasonTicketViewModel(SeasonTicketManagementViewModel seasonTicketManagementViewModel);

    @ViewModelKey(clazz = SeasonTicketListViewModel.class)
    ViewModel provideSeasonTicketListViewModel(SeasonTicketListViewModel seasonTicketListViewModel);

}
