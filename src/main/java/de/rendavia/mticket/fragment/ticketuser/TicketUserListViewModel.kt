package de.rendavia.mticket.fragment.ticketuser

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.model.ticketuser.TicketUser
import de.rendavia.mticket.model.ticketuser.TicketUserRepository
import kotlinx.coroutines.launch

/**
 * Every read of allTicketUser wraps a fresh getAll() flow in a new LiveData.
 */
class TicketUserListViewModel(private val ticketUserRepository: TicketUserRepository) : ViewModel() {
    /**
     * Deletes a ticketUser without waiting for the result of the operation.
     */
    fun delete(user: TicketUser) {
        // The job is cancelled with viewModelScope when the ViewModel is cleared.
        viewModelScope.launch {
            ticketUserRepository.delete(user)
        }
    }

    /**
     * Get a [LiveData] to observe all ticketUser
     */
    val allTicketUser: LiveData<List<TicketUser>>
        get() = ticketUserRepository.getAll().asLiveData()
}
