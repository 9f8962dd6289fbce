/*
 * Keeps a set of map items in step with a source LiveData list while attached, turning each
 * distinct emission into map data and loading only items not already held. The old and new key
 * sets are diffed, the full visible set is posted to the LiveData, and the removed and added
 * callbacks then run on the main thread. Subclasses supply the source, the loader and the active
 * check, and detach reports every current item as removed before clearing the state.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AbstractLiveMapDataProvider<BaseObjectType : Any, MapDataType: Any>
    : LiveMapDataSource<MapDataType>, MapDataProvider<BaseObjectType, MapDataType> {

    private var job: Job? = null
    /**
     * Holds the removal callback from attach so that detach can report the remaining items as
     * removed.
     */
    private var onItemsChanged: ((Set<MapDataType>) -> Unit)? = null

    var mapData: Map<MapDataProvider.Key<BaseObjectType>, MapDataType> = emptyMap()
    private val liveData = MutableLiveDataWrapper<Set<MapDataType>>()

    /**
     * LiveData with the set of currently visible items.
     */
    val publicLiveData: MutableLiveDataWrapper<Set<MapDataType>> = liveData

    /**
     * LiveData to observe for data updates.
     */
    abstract fun getSourceLiveData(): LiveData<List<BaseObjectType>>

    abstract fun isActive(): Boolean

    override fun attach(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        onItemsAdded: (Set<MapDataType>) -> Unit,
        onItemsRemoved: (Set<MapDataType>) -> Unit
    ) {
        onItemsChanged = onItemsRemoved
        // When inactive, no collection starts, but the removal callback is already stored for
        // detach.
        if (!isActive()) {
            return
        }

        job = lifecycleOwner.lifecycleScope.launch {
            getSourceLiveData().asFlow()
                .distinctUntilChanged()
                .collectLatest { items ->
                    val newMapData = items.associateWith { item ->
                        mapData[keyOf(item)] ?: loadItem(item, context)
                    }

                    // removed checks each old key's item against the new items, while added checks
                    // each new item via keyOf; for example, old {A,B} and new {B,C} give removed A
                    // and added C.
                    val removed = mapData.filterKeys { !newMapData.containsKey(it.item) }
                    val added = newMapData.filter { !mapData.containsKey(keyOf(it.key)) }

                    // Skips committing state if the coroutine was cancelled while items were
                    // loading.
                    if (!currentCoroutineContext().isActive) {
                        return@collectLatest
                    }

                    mapData = newMapData
                        .mapKeys { keyOf(it.key) }

                    /*
                     * Post the new MapData set to the livedata first, then run the callbacks on the main thread.
                     */
                    liveData.postValue(newMapData.values.toSet())

                    withContext(Dispatchers.Main) {
                        onItemsRemoved(removed.values.toSet())
                        onItemsAdded(added.values.toSet())
                    }
                }
        }
    }

    override fun detach() {
        onItemsChanged?.invoke(mapData.values.toSet())
        job?.cancel()
        mapData = emptyMap()
    }

    override fun BaseObjectType.key(): Any = this

    override fun observableData(): MutableLiveDataWrapper<Set<MapDataType>> = publicLiveData
}
