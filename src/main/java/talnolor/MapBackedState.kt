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

    /** The current value for the screens' bindings. */
    val requestParamsData = MutableLiveDataWrapper(initialValue)

    val current: T
        get() = get()

    /** A new value follows the tab rules, is stored in [map] and then becomes the current one. */
    open fun applyValue(value: T) {
        applyTabRules(value)
        persist(value)
        update(value)
    }

    abstract fun applyTabRules(value: T)

    abstract fun persist(value: T)

    /** Makes [value] the current one as it is. */
    fun update(value: T) {
        super.setValue(value)
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) requestParamsData.value = value else requestParamsData.postValue(value)
    }

    /**
     * Every new value goes through applyValue, which decides what happens to it.
     */
    final override fun setValue(value: T) {
        applyValue(value)
    }
}

/** The app's persistent maps by name. */
typealias MapProvider = Storage
