package talnolor

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Connection
import de.talnolor.tariff.TariffInfo
import de.talnolor.tariff.TariffResult
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.launch

/**
 * The fares a tariff list shows, from the source set: the fare information ([tariff]), whether
 * they are loading, the list made of them ([result]) and the filters to choose tickets by.
 */
class TariffLoader(val context: Context, val owner: LifecycleOwner) {
    var source: TariffSource? = null
        private set

    val tariff = MutableLiveData<LocationMeta?>()
    val loading = MutableLiveData(false)
    val result = MutableLiveData<TariffResult?>()
    val filterState = MutableLiveData<FilterState>()

    fun setSource(source: TariffSource) {
        this.source = source
    }
}

/** Where a tariff list's fares come from; [load] puts them into the loader's live data. */
interface TariffSource {
    fun load(
        context: Context,
        tariff: MutableLiveData<LocationMeta?>,
        loading: MutableLiveData<Boolean>,
        result: MutableLiveData<TariffResult?>,
        filterState: MutableLiveData<FilterState>,
    )
}

/** Shows fares known already (a location's, an info box's). */
open class KnownTariffLoader(private val known: LocationMeta?) : TariffSource {
    override fun load(
        context: Context,
        tariff: MutableLiveData<LocationMeta?>,
        loading: MutableLiveData<Boolean>,
        result: MutableLiveData<TariffResult?>,
        filterState: MutableLiveData<FilterState>,
    ) {
        tariff.value = known
        result.value = TariffResult.of(known)
        filterState.value = FilterState.load(context)
    }
}

/** Searches the fares on the timetable server (TariffSearch through [TariffRepository]). */
abstract class SearchingTariffLoader(private val owner: LifecycleOwner) : TariffSource {
    abstract fun request(): TariffSearchRequest

    override fun load(
        context: Context,
        tariff: MutableLiveData<LocationMeta?>,
        loading: MutableLiveData<Boolean>,
        result: MutableLiveData<TariffResult?>,
        filterState: MutableLiveData<FilterState>,
    ) {
        loading.value = true
        owner.lifecycleScope.launch {
            // The screen's context is its activity.
            TariffRepository(context as Activity).search(request())
                .onSuccess {
                    tariff.value = it
                    result.value = TariffResult.of(it)
                    filterState.value = FilterState.load(context)
                }
                .onFailure { result.value = TariffResult(emptyList(), ErrorMessageFormatter.formatErrorForOutput(context, it).toString()) }
            loading.value = false
        }
    }
}

/** The fares of a connection. */
class ConnectionTariffLoader(val connection: Connection, context: Context, owner: LifecycleOwner) : SearchingTariffLoader(owner) {
    override fun request() = TariffSearchRequest(reconstructionContext = connection.reconstructionKey)
}

/** The fares a location tells. */
class LocationTariffLoader(owner: LifecycleOwner, context: Context, tariff: LocationMeta?) : KnownTariffLoader(tariff)

/** The fares of a tariff info box. */
class TariffInfoBoxLoader(owner: LifecycleOwner, context: Context, tariffInfo: TariffInfo) : KnownTariffLoader(tariffInfo.tariff)

/**
 * The fares a fare search's parameters ask for (a link's "TariffSearch:" filter), in the variant
 * chosen; [forceClear] and [navigation] are how the screen was opened.
 */
class SearchTariffLoader(
    owner: LifecycleOwner,
    val activity: Activity,
    val searchParams: TariffSearchParams?,
    val forceClear: Boolean,
    val navigation: ViewNavigation,
) : SearchingTariffLoader(owner) {
    override fun request() = TariffSearchRequest(filter = searchParams?.filter, variantId = searchParams?.variantId)
}
