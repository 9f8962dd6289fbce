package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.tariff.TariffResult
import de.talnolor.tariff.TariffVariant

/**
 * What the tariff list shows of its loader: progress while loading, then the list (or the
 * message why there is none), the variants to choose from, and whether it can be refreshed.
 */
class TariffScreenViewModel(val tariffLoader: TariffLoader) {
    /** The fare information the screen was opened with. */
    var tariff: LocationMeta? = null

    val tariffResult: LiveData<TariffResult?> = tariffLoader.result
    val progressVisible: LiveData<Boolean> = tariffLoader.loading.map { it && refreshing.value != true }
    val listVisible: LiveData<Boolean> = tariffLoader.loading.map { !it }
    val refreshEnabled = MutableLiveData(false)
    val refreshMenuVisible = MutableLiveData(false)

    /** A refresh (a swipe or the menu's) is running. */
    val refreshing = MutableLiveData(false)

    val message: LiveData<String?> = tariffResult.map { it?.message }
    val tariffVariants: LiveData<List<TariffVariant>> = tariffResult.map { it?.variants.orEmpty() }
    val variantSelectionVisible: LiveData<Boolean> = tariffVariants.map { it.isNotEmpty() }
    val variantSpinnerVisible: LiveData<Boolean> = variantSelectionVisible
    val variantErrorVisible: LiveData<Boolean> = MutableLiveData(false)

    init {
        tariffLoader.loading.observeForever { if (!it) refreshing.value = false }
    }

    /** Loads the fares again from the loader's source. */
    fun refresh() {
        val source = tariffLoader.source ?: return
        refreshing.value = true
        source.load(tariffLoader.context, tariffLoader.tariff, tariffLoader.loading, tariffLoader.result, tariffLoader.filterState)
    }
}
