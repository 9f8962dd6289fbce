/*
 * Passes whether text is non-null to ViewUtils.setVisible; on null the old text stays in the view.
 */
package talnolor

import android.widget.TextView
import de.talnolor.utils.ViewUtils

class TextVisibilityUpdater(@JvmField val textView: TextView) : Function1<String?, Unit> {
    override fun invoke(text: String?) {
        ViewUtils.setVisible(textView, text != null)
        if (text != null) textView.text = text
    }
}
