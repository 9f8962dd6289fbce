/*
 * Builds a ViewModelProvider.Factory that ignores the requested class and always returns a
 * TicketListViewModel made by the given factory for one fixed tabId.
 */
package de.rendavia.mticket.fragment.ticketlist

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModel

interface TicketViewModelModule {

    interface TicketListViewModelFactory {

        fun create(tabId: TicketListTabId): TicketListViewModel
    }

    companion object {

        @Suppress("UNCHECKED_CAST")
        fun provideFactory(
            assistedFactory: TicketListViewModelFactory,
            tabId: TicketListTabId,
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The cast is unchecked, so a request for any other class still receives the
                    // TicketListViewModel.
                    return assistedFactory.create(tabId) as T
                }
            }
        }
    }
}
