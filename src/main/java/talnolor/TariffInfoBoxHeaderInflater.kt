/*
 * Inflates the tariff info box header into a view stub and keeps the currently shown box in
 * infoBoxLiveData. With only one box, the content view shows it directly. When a tariff group is
 * given, the content view instead becomes an invisible placeholder filled with the longest texts,
 * and a pager with a tab indicator shows one page per item. A layout listener then copies the
 * placeholder's height onto the pager. Page swipes post the selected box to the live data and send
 * a tracking event.
 */
package talnolor

import android.view.View
import android.view.ViewStub
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.android.R
import de.talnolor.tariff.TariffInfoGroup as Tariff
import de.talnolor.tariff.TariffInfo as TariffInfoBox
import de.talnolor.tariff.TariffInfoBoxContentView
import de.talnolor.tariff.TariffItem
import de.talnolor.tracking.Webbug
import de.talnolor.utils.setVisible

class TariffInfoBoxHeaderInflater(initInfoBox: TariffInfoBox, val tariffInfo: Tariff?) :
    ViewStubInflater() {

    val infoBoxLiveData: MutableLiveDataWrapper<TariffInfoBox> =
        MutableLiveDataWrapper(initInfoBox)

    override fun inflate(headerStub: ViewStub) {
        headerStub.setLayoutResource(R.layout.haf_tariff_header_infobox)
        val headerView = headerStub.inflate()

        val tariffInfoContentView = headerView.findViewById<TariffInfoBoxContentView>(R.id.tariff_info_content)
        val pager = headerView.findViewById<ViewPager2>(R.id.content_tariff_infobox_pager)
        val pagerIndicator = headerView.findViewById<TabLayout>(R.id.content_tariff_infobox_pager_indicator)

        // A non-null tariffInfo switches the header into pager mode.
        val twoTariffs = tariffInfo != null
        // Holds initInfoBox until a page swipe posts another box.
        val currentInfoBox = infoBoxLiveData.value!!

        if (tariffInfoContentView != null) {
            if (twoTariffs) {
                // invisible placeholder made of the longest texts, used to measure the pager height
                val items = tariffInfo!!.items
                // Each field is picked on its own, so the title and the price may come from
                // different items.
                tariffInfoContentView.setTariffInfoBox(
                    TariffInfoBox(
                        title = longestText(items) { it.infoBox.title },
                        subtitle = longestText(items) { it.infoBox.subtitle },
                        description = longestText(items) { it.infoBox.description },
                        price = longestText(items) { it.infoBox.price },
                        priceInfo = longestText(items) { it.infoBox.priceInfo }
                    ), "TariffDetailsHeaderInfo", true
                )
                // INVISIBLE keeps the placeholder in the layout so that it gets measured; the
                // layout listener later sets it to GONE.
                tariffInfoContentView.visibility = View.INVISIBLE
            } else {
                tariffInfoContentView.setTariffInfoBox(currentInfoBox, "TariffDetailsHeaderInfo", true)
                tariffInfoContentView.visibility = View.VISIBLE
            }
        }

        //two tariffs
        pager.setVisible(twoTariffs)
        pagerIndicator.setVisible(twoTariffs)
        if (pager != null && twoTariffs && pagerIndicator != null) {
            val tariffItems = tariffInfo!!.items
            pager.adapter = TariffInfoBoxPagerAdapter(tariffItems)

            // select the current infubox page
            val selectedPage = tariffItems.map { it.infoBox }.indexOf(currentInfoBox).takeIf { it >= 0 } ?: 0
            pager.setCurrentItem(selectedPage)

            TabLayoutMediator(pagerIndicator, pager, true, IndicatorTabConfigurationStrategy()).attach()
            // Seeded with selectedPage, so the first swipe's direction is compared against the
            // preselected page.
            pager.registerOnPageChangeCallback(TariffPageChangeCallback(selectedPage))

            // once laid out, give the pager the height of the placeholder and hide the placeholder
            tariffInfoContentView?.viewTreeObserver?.addOnGlobalLayoutListener(
                TariffInfoBoxLayoutListener(tariffInfoContentView, pager)
            )
        }
    }

    /**
     * Posts the selected item's box and tracks the swipe direction. An equal position counts as
     * forward; for example, moving from page 2 to page 1 is backward.
     */
    inner class TariffPageChangeCallback(private var currentPage: Int) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            tariffInfo?.let {
                val currentTariff = it.items[position]
                infoBoxLiveData.postValue(currentTariff.infoBox)
            }
            val direction = if (position < currentPage) "backward" else "forward"
            Webbug.trackEvent("tariff-overview-header-swiped",
                Webbug.Parameter("type", direction))
            currentPage = position
        }
    }

    companion object {
        /**
         * Null values rank as length 0, and ties keep the first item. For example, "ab", null,
         * "xyz" gives "xyz", and an empty list gives null.
         */
        @JvmStatic
        fun longestText(list: List<TariffItem>, selector: (TariffItem) -> String?): String?
            = list.map { selector(it) }.maxByOrNull { it?.length ?: 0 }
    }
}
