package talnolor

/**
 * State base class that hands every new value to [applyValue] and holds the map named by `mapName`.
 */
abstract class MapBackedState<T : StationTableSettings>(
    initialValue: T,
    copy: (T) -> T,
    mapName: String,
) :
    StateStore<T>(
        initialValue,
        copy
    ) {
    val key = "rp"

    val map = MapProvider.getMap(mapName)

    abstract fun applyValue(value: T)

    /**
     * The superclass setter is never called; applyValue alone decides what happens to the value.
     */
    final override fun setValue(value: T) {
        applyValue(value)
    }
}
