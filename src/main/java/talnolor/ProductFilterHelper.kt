package talnolor

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import de.talnolor.location.stationtable.view.ProductFilterBar
import de.talnolor.utils.getLocation

/**
 * The product selection of a filter bar, kept under its filter key: [bind] shows the products of
 * the filter and the selection on a bar.
 */
class ProductFilterHelper(initial: ProductFlags, val key: FilterDefaults.FilterKeys) {
    val selection = MutableLiveData(initial)

    fun bind(owner: LifecycleOwner, bar: ProductFilterBar) {
        val filter = FilterDefaults.getProductFilter(bar.context, key)
        selection.observe(owner) { flags ->
            if (flags != bar.selection) bar.setProducts(filter.options.map { it.toString() }, flags)
        }
    }
}

/** Keeps a station table tab's product selection. */
class ProductSelectionChangedListener(private val owner: StationTableFragment) : ProductFilterBar.SelectionChangedListener {
    override fun onSelectionChanged(selection: ProductFlags) {
        owner.stbRequestHelper.selection.value = selection
    }
}

/** A toggle of the product bar was tapped: the bar itself changes the selection. */
class ProductItemClickListener : ProductFilterBar.ItemClickListener {
    override fun onItemClick(bar: ProductFilterBar, index: Int) {
        bar.announceForAccessibility(bar.getChildAt(index)?.contentDescription ?: "")
    }
}

/** Hands the location of a station result ("LocationSearch.ResultLocation") to the request handler. */
class StationResultListener(private val resultId: Int, private val handler: SelectionListener) : androidx.fragment.app.FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: android.os.Bundle) {
        if (!result.getBoolean("LocationSearch.Canceled")) {
            handler.onLocationSelected(result.getInt("LocationSearch.ResultId", resultId), result.getLocation("LocationSearch.ResultLocation"))
        }
    }
}
