/*
 * Loads a list of layout blocks from the request handler when created, and replaces that list with
 * the reply to a revoke-access call. Loading, list and error state are exposed as StateFlows. Both
 * paths set loading to true and cast the result to ApiResult.Success. They then re-encode the
 * response data with the kotlinx serializer and parse it again with Gson into
 * TConnectListResponseBody. Any exception, including a failed cast, becomes an Event on error, the
 * list keeps its previous value, and loading is cleared.
 */
package de.rendavia.mticket.fragment.tconnect

import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.common.DefaultJsonUtils
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.product.BaseLayoutBlock
import de.rendavia.mticket.model.tconnect.TConnectListResponseBody
import haf.ApiResult
import haf.Event
import com.google.gson.JsonObject
import haf.TConnectRequestHandler
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class TConnectClientListViewModel(
    private val requestHandler: TConnectRequestHandler,
) : ViewModel() {

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _tConnectList = MutableStateFlow<List<BaseLayoutBlock>>(emptyList())
    val tConnectList: StateFlow<List<BaseLayoutBlock>> = _tConnectList

    /**
     * A StateFlow needs a starting value, so this starts as Event(null); each failure replaces it
     * with a new Event.
     */
    private val _error = MutableStateFlow<Event<Throwable>>(Event(null))
    val error: StateFlow<Event<Throwable>> = _error


    init {
        // Runs at construction, so the first fetch starts as soon as the view model exists.
        loadTConnectServer()
    }

    private fun loadTConnectServer() {
        viewModelScope.launch {
            _loading.value = true
            try {
                // Any other ApiResult makes this cast throw, and the catch below turns it into an
                // error event.
                val response = requestHandler.fetchTConnectList() as ApiResult.Success
                _tConnectList.value = (GsonUtils.getGson().fromJson(
                    DefaultJsonUtils.json.encodeToString(response.data),
                    TConnectListResponseBody::class.java
                ) as TConnectListResponseBody).layoutBlocks
            } catch (throwable: Throwable) {
                _error.value = Event(throwable)
            }
            // Placed after the try/catch so loading is cleared on both success and failure.
            _loading.value = false
        }
    }

    fun revokeAccess(jsonObject: JsonObject) {
        viewModelScope.launch {
            _loading.value = true
            try {
                // The Gson JsonObject reaches the kotlinx-based handler by round-tripping through
                // its string form, and the target type is inferred from the parameter of
                // revokeAccess.
                val response = requestHandler.revokeAccess(
                    Json.decodeFromString(
                        jsonObject.toString()
                    )
                ) as ApiResult.Success
                _tConnectList.value =
                    (GsonUtils.getGson().fromJson(DefaultJsonUtils.json.encodeToString(response.data), TConnectListResponseBody::class.java)
                        as TConnectListResponseBody).layoutBlocks
            } catch (throwable: Throwable) {
                _error.value = Event(throwable)
            }
            _loading.value = false
        }
    }
}
