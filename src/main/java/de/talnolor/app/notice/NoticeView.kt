/*
 * Shows a NoticeModel as one notice row. The init block inflates the layout into this FrameLayout,
 * and setNotice then copies the model's icon, HTML-formatted texts, listeners and flags onto child
 * views that are looked up by id. The tappable text is shown only when it resolves to non-empty
 * text, and hasTopMargin decides whether the list item gets a top margin.
 */
package de.talnolor.app.notice

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.talnolor.style.R
import talnolor.NoticeModel

class NoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each lookup is lazy, so findViewById first runs on use, after init has inflated the layout;
     * property initializers run before init, so an eager lookup would find nothing.
     */
    private val listItem by lazy { findViewById<ConstraintLayout>(R.id.view_notice_list_item) }
    private val icon by lazy { findViewById<ImageView>(R.id.icon_notice) }
    private val text by lazy { findViewById<TextView>(R.id.text_notice) }
    private val divider by lazy { findViewById<View>(R.id.divider_notice) }
    private val clickableAction by lazy { findViewById<TextView>(R.id.text_clickable_action) }
    private val closeButton by lazy { findViewById<ImageButton>(R.id.button_close_notice) }

    init {
        LayoutInflater.from(this.context).inflate(R.layout.haf_view_notice, this)
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(context.getColor(R.color.haf_bg_main))
    }

    fun setNotice(notice: NoticeModel?) {
        // A null notice leaves every child view unchanged.
        notice?.run {

            // Inside run, icon is the model's resource id, so the view has to be reached through
            // this@NoticeView; an id of 0 keeps the current image.
            if (icon != 0) {
                this@NoticeView.icon.setImageResource(icon)
            }
            // A literal message takes precedence over msgResRaw, and a resource id of 0 counts as
            // absent, so the text becomes null when neither is set.
            text.text = (message ?: msgResRaw.takeIf { it != 0 }?.let { context.getString(it) })
                ?.let { Html.fromHtml(it, 0) }
            clickableAction.text = (clickableMessage ?: clickableMessageResRaw.takeIf { it != 0 }?.let { context.getString(it) })
                ?.let { Html.fromHtml(it, 0) }
            clickableAction.setOnClickListener(clickableMessageListener)
            closeButton.setOnClickListener(closeListener)

            setShowDivider(showDivider)
            showCloseButton(showCloseButton)
            // This is decided from the resolved text, not from the listener, so a missing
            // clickable message hides the action even when a listener was set.
            setShowTappableMessage(!clickableAction.text.isNullOrEmpty())
            setVerticalMargin(hasTopMargin)
        }
    }

    private fun setShowDivider(showDivider: Boolean) {
        // INVISIBLE keeps the divider's space in the layout, unlike GONE.
        divider.visibility = if (showDivider) View.VISIBLE else View.INVISIBLE
    }

    private fun showCloseButton(showCloseButton: Boolean) {
        closeButton.visibility = if (showCloseButton) View.VISIBLE else View.GONE
    }

    private fun setShowTappableMessage(showTappableMessage: Boolean) {
        clickableAction.visibility = if (showTappableMessage) View.VISIBLE else View.GONE
    }

    private fun setVerticalMargin(hasTopMargin: Boolean) {
        // With margin m and hasTopMargin false, the margins become (m, 0, m, m); assigning
        // layoutParams back triggers a new layout pass.
        val margin = context.resources.getDimension(R.dimen.haf_large).toInt()
        (listItem.layoutParams as ViewGroup.MarginLayoutParams).run {
            setMargins(margin, if (hasTopMargin) margin else 0, margin, margin)
            listItem.layoutParams = this
        }
    }
}
