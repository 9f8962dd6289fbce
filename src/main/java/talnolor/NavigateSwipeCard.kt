/*
 * Swipe card fragment that shows the location text from its NavigateStartCardData in a fixed
 * layout. Each instance registers itself with the leak counter when constructed. The text view is
 * refreshed from the observed card data for as long as the view lives.
 */
package talnolor

import android.view.View
import android.widget.TextView

import de.talnolor.android.R
import de.talnolor.utils.MemoryLeakFragmentCounter

class NavigateSwipeCard : SwipeCardFragment<NavigateStartCardData>() {
    val layoutRes = R.layout.haf_navigate_swipe_card_start

    init {
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    override fun getDataClass(): Class<NavigateStartCardData> {
        return NavigateStartCardData::class.java
    }

    override fun getLayoutResource(): Int {
        return layoutRes
    }

    override fun bindCardContent(cardContent: View) {
        super.bindCardContent(cardContent)
        // Observation is tied to the view lifecycle, so updates stop with the view. Null data or a
        // missing text view leaves the text unchanged.
        getCardData().observe(viewLifecycleOwner) { value: NavigateStartCardData? ->
            if (value == null) {
                return@observe
            }
            val textView = cardContent.findViewById<TextView>(R.id.text_navigate_card_location)
            textView?.text = value.locationText
        }
    }
}
