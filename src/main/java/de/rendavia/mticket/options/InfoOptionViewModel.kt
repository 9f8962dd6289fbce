/*
 * Loads the stored TConnect servers in viewModelScope and passes them to the caller's callback.
 */
package de.rendavia.mticket.options

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.TConnectServerLoadedCallback
import de.rendavia.mticket.fragment.login.connect.TConnectRepository
import kotlinx.coroutines.launch

class InfoOptionViewModel(
    private val tconnectRepository: TConnectRepository
) : ViewModel() {

    fun loadTConnectServer(callback: TConnectServerLoadedCallback) {
        viewModelScope.launch {
            // The query runs in viewModelScope, so clearing the ViewModel cancels it and the
            // callback is then never called.
            val tserver = tconnectRepository.getAll()
            callback.onTConnectServerLoaded(tserver)
        }
    }
}
