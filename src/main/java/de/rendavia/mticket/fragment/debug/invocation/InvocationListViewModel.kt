/*
 * Exposes the stored invocation events to the UI as LiveData converted from the repository's flow,
 * alongside an error stream.
 */
package de.rendavia.mticket.fragment.debug.invocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import de.rendavia.mticket.peer.invocation.InvocationEvent

class InvocationListViewModel(invocationRepository: InvocationRepository) : ViewModel() {
    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error
    /**
     * asLiveData collects the flow only while observers are active.
     */
    val invocations: LiveData<List<InvocationEvent>> = invocationRepository.getAll().asLiveData()
}
