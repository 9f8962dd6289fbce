/*
 * Produces the backend list as LiveData, filtered by a text query. Each emission on a replayed
 * trigger flow re-reads _filter, fetches BackendManager.getBackends() and keeps entries whose
 * displayName or host contains the filter, ignoring case. mapLatest cancels a running computation
 * when a newer trigger arrives. A failure is posted to error, and an empty list is emitted in its
 * place.
 */
package de.rendavia.mticket.fragment.backend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import dagger.assisted.AssistedInject

import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.backend.structure.Backend

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.mapLatest

import kotlin.coroutines.coroutineContext

class BackendListViewModel @AssistedInject constructor() : ViewModel() {

    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error

    /**
     * A plain var read inside mapLatest, so each computation uses the value current when it runs,
     * not when it was triggered.
     */
    private var _filter: CharSequence = ""

    /**
     * replay = 1 keeps the init trigger until asLiveData starts collecting. tryEmit never
     * suspends, and with a full buffer DROP_LATEST discards the new trigger.
     */
    private val trigger = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    private val _backendList: Flow<List<Backend>> = trigger.mapLatest {
        try {
            // For example, the filter "demo" keeps a backend named "Demo Live", or one whose host
            // contains "DEMO".
            if (_filter.isNotEmpty()) {
                (BackendManager.getBackends()).filter {
                    it.displayName.contains(_filter, true) || it.host.contains(
                        _filter,
                        true
                    )
                }
            } else {
                BackendManager.getBackends()
            }
        } catch (e: Throwable) {
            // rethrows if the collecting coroutine was cancelled
            coroutineContext.ensureActive()
            // Reached only for real failures, because a run superseded by mapLatest rethrows above
            // instead of posting an error.
            _error.postValue(e)
            emptyList()
        }
    }
    /**
     * asLiveData collects only while the LiveData is observed; a fresh collection replays the last
     * trigger and recomputes the list.
     */
    val backendList: LiveData<List<Backend>> = _backendList.asLiveData()

    init {
        loadBackends()
    }

    private fun loadBackends() {
        trigger.tryEmit(Unit)
    }

    fun filterBackends(filter: CharSequence) {
        // Set before emitting so that the triggered computation reads the new filter.
        _filter = filter
        loadBackends()
    }
}
