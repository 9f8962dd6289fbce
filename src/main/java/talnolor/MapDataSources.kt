package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/*
 * Sources of what a map shows besides its own data, attached to a map screen for as long as it
 * shows: the items of a live data source ([LiveMapDataSource], [MapDataProvider]) or of the tiles
 * the camera shows ([MapDataSource], [TileKeyProvider]).
 */

/** Map data loaded for the items of a live data source; tells which data came and went. */
interface LiveMapDataSource<MapDataType : Any> {
    fun attach(context: Context, lifecycleOwner: LifecycleOwner, onItemsAdded: (Set<MapDataType>) -> Unit, onItemsRemoved: (Set<MapDataType>) -> Unit)

    fun detach()

    fun observableData(): MutableLiveDataWrapper<Set<MapDataType>>
}

/** Loads an item's map data, once for equal items. */
interface MapDataProvider<BaseObjectType : Any, MapDataType : Any> {

    /** An item and what makes it equal to others. */
    class Key<B : Any>(val item: B, private val id: Any) {
        override fun equals(other: Any?) = other is Key<*> && other.id == id

        override fun hashCode() = id.hashCode()
    }

    fun BaseObjectType.key(): Any

    fun keyOf(item: BaseObjectType): Key<BaseObjectType> = Key(item, item.key())

    suspend fun loadItem(item: BaseObjectType, context: Context): MapDataType
}

/** Map data loaded for the area the map shows. */
interface MapDataSource<MapDataType : Any> {
    val data: LiveData<Set<MapDataType>>

    fun attach(context: Context, lifecycleOwner: LifecycleOwner, onItemsAdded: (Set<MapDataType>) -> Unit, onItemsRemoved: (Set<MapDataType>) -> Unit)

    fun reset()
}

/** The map data of the items found in tiles, once for equal items. */
interface TileKeyProvider<BaseObjectType, MapDataType> {

    /** What makes an item equal to others. */
    class Key<B>(private val id: Any?) {
        override fun equals(other: Any?) = other is Key<*> && other.id == id

        override fun hashCode() = id.hashCode()
    }

    fun key(item: BaseObjectType): Key<BaseObjectType>

    fun createMapData(item: BaseObjectType, context: Context): MapDataType
}
