/*
 * Holds the ticket user being edited as a sealed User state and exposes it as LiveData. The state
 * stays New until setCurrentUserId finds a stored user. Saves and deletes go through the
 * repository inside viewModelScope. After a save, the callback runs on the main dispatcher with
 * the same user that was passed in.
 */
package de.rendavia.mticket.fragment.ticketuser

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.model.ticketuser.TicketUser
import de.rendavia.mticket.model.ticketuser.TicketUserRepository
import de.rendavia.mticket.utils.CoDispatchers
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketUserEditViewModel(
    private val ticketUserRepository: TicketUserRepository,
    private val coDispatchers: CoDispatchers,
) : ViewModel() {

    private val _currentUser = kotlinx.coroutines.flow.MutableStateFlow<User>(User.New)
    val currentUser: LiveData<User> = _currentUser
        .asLiveData()

    fun setCurrentUserId(userId: Long) {
        viewModelScope.launch {
            val ticketUser = ticketUserRepository.get(userId)
            // A null lookup sets the state back to New, so an unknown id gives the same state as
            // no id.
            _currentUser.value = if (ticketUser != null) User.Existing(ticketUser) else User.New
        }
    }

    fun insertOrUpdate(user: TicketUser, callback: TicketUserEditCallback) {
        viewModelScope.launch {
            ticketUserRepository.insertOrUpdate(user)
            // Reached only after insertOrUpdate returns, so the callback is not called if the save
            // throws.
            withContext(coDispatchers.main) {
                callback
                    .onTicketUserEdited(user)
            }
        }
    }

    fun delete(user: TicketUser) {
        viewModelScope.launch {
            ticketUserRepository.delete(user)
        }
    }

    sealed class User {
        object New : User()
        data class Existing(val ticketUser: TicketUser) : User()
    }
}
