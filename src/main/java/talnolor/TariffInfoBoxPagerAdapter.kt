/*
 * Adapts tariff items to full-size pages, each a TariffInfoBoxContentView showing that item's info
 * box. The tab strategy leaves every tab empty, so a TabLayout joined through TabLayoutMediator
 * gets one blank tab per page.
 */
package talnolor

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.tariff.TariffInfoBoxContentView
import de.talnolor.tariff.TariffItem

/** The pages of swipable tariff info boxes: one box each. */
class TariffInfoBoxPagerAdapter(private val items: List<TariffItem>) : RecyclerView.Adapter<TariffInfoBoxPagerAdapter.Holder>() {
    class Holder(val view: TariffInfoBoxContentView) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TariffInfoBoxContentView(parent.context).apply {
        // Pages fill the pager, as ViewPager2 requires of its pages.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) =
        holder.view.setTariffInfoBox(items[position].infoBox, "TariffDetailsHeaderInfo", true)
}

/** The pager's indicator: a dot for each page, without text. */
class IndicatorTabConfigurationStrategy : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {}
}
