package talnolor

import android.content.Context
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.tariff.TariffListScreen
import de.talnolor.ui.view.CustomListView

/** A message above the tariff list: a tap shows its whole text. */
class TariffItemClickListener(private val context: Context?) : CustomListView.OnItemClickListener {
    override fun onItemClick(position: Int, view: View, listView: CustomListView) {
        val text = (view as? android.widget.TextView)?.text ?: return
        context?.let { androidx.appcompat.app.AlertDialog.Builder(it).setMessage(text).setPositiveButton(android.R.string.ok, null).show() }
    }
}

/** A swipe on the tariff list loads its fares again. */
class TariffRefreshListener(private val screen: TariffListScreen) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = screen.tariffScreenViewModel.refresh()
}

/** The refresh menu entry of the tariff list loads its fares again. */
class TariffRefreshCallback(private val screen: TariffListScreen) : () -> Unit {
    override fun invoke() = screen.tariffScreenViewModel.refresh()
}
