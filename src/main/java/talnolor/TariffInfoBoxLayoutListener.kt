/*
 * One-shot listener: on the first global layout it unregisters itself, gives the pager the
 * placeholder's measured height, hides the placeholder with GONE and requests a new layout.
 */
package talnolor

import android.view.View
import android.view.ViewTreeObserver
import androidx.viewpager2.widget.ViewPager2
import de.talnolor.tariff.TariffInfoBoxContentView

class TariffInfoBoxLayoutListener(private val view: TariffInfoBoxContentView,
                                  private val pager: ViewPager2) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val lp = pager.layoutParams
        lp.height = view.height
        pager.layoutParams = lp
        view.visibility = View.GONE
        pager.requestLayout()
    }
}
