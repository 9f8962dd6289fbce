/*
 * Fills a StatusView from StatusViewData in one of two modes. With a profile, the profile text and
 * its colour scheme drive the view, and theme colours fill any missing parts. Without a profile,
 * the status text, background colour and icon come from the overridable lookups keyed by booking
 * state and product name, and an extra title line is filled as well. Null data hides the view.
 */
package talnolor

import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import de.talnolor.app.StatusView
import de.talnolor.spf.R
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.ViewUtils

/**
 * Binds status data to a [StatusView].
 *
 * Texts, colors and icons are looked up through the open methods such as getStatusTextResId or getBackgroundColor,
 * which can be overridden to customize the view.
 */
open class StatusViewBinder(val view: StatusView) {

    val defaultColor = R.color.haf_primary

    /**
     * Null data still passes through the no-profile path with all values null before the view is
     * hidden at the end.
     */
    fun bind(data: StatusViewData?) {
        val profile = data?.profile
        val state = data?.state
        val productName = data?.productName
        val shortName = data?.shortName

        val stateView = view.stateText
        if (stateView != null) {
            if (profile != null) {
                ViewUtils.setTextAndVisibility(stateView, TalnolorTextUtils.fromHtml(profile.text))
                val scheme = profile.colorScheme
                // A missing primary or secondary scheme colour falls back to the primary colour,
                // and a missing background falls back to the neutral background. Icon name and URL
                // are passed on even when null.
                view.applyStatus(
                    scheme?.primary?.value ?: stateView.context.getColor(defaultColor),
                    scheme?.secondary?.value ?: stateView.context.getColor(defaultColor),
                    scheme?.background?.value ?: stateView.context.getColor(R.color.haf_bg_neutral),
                    iconName = scheme?.icon?.primary,
                    iconUrl = scheme?.icon?.secondary
                )
            } else {
                // A resource id of 0 or below passes null instead of a string.
                ViewUtils.setTextAndVisibility(stateView, getStatusTextResId(state, productName).takeIf { it > 0 }?.let { stateView.context.getString(it) })
                view.applyStatus(
                    stateView.context.getColor(getBackgroundColor(state, productName)),
                    stateView.context.getColor(R.color.haf_primary)
                )
                // The icon is set only for a non-zero id, so an icon set earlier stays when the
                // lookup gives 0.
                getIconResId(productName).takeIf { it != 0 }?.let { stateView.setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
            }
        }

        // The extra line is touched only when there is no profile; with a profile it keeps its
        // previous content.
        if (data?.profile == null) {
            view.stateAdditional?.let { extraText ->
                val titleResId = getTitleResId(productName, shortName)
                val textColor = getExtraTextColor()
                ViewUtils.setTextAndVisibility(extraText, if (titleResId == 0) null else extraText.context.getString(titleResId))
                // A colour id of 0 leaves the current text colour as it is.
                if (textColor != 0) {
                    extraText.setTextColor(ContextCompat.getColor(extraText.context, textColor))
                }
            }
        }

        // The view is visible only for non-null data.
        view.visibility = if (data != null) View.VISIBLE else View.GONE
    }

    /**
     * Returns a colour resource id; the default 0 keeps the current text colour.
     */
    open fun getExtraTextColor(): Int = 0

    @StringRes
    open fun getTitleResId(productName: String?, shortName: String?): Int = 0

    open fun getBackgroundColor(state: BookingState?, productName: String?): Int {
        // the states are told apart by their declaration order
        val colorRes = when (state?.ordinal) {
            0 -> R.color.haf_booking_state_medium
            1 -> R.color.haf_booking_state_yellow
            2 -> R.color.haf_booking_state_green
            3 -> R.color.haf_booking_state_medium
            4 -> R.color.haf_booking_state_medium
            5 -> R.color.haf_booking_state_medium
            else -> defaultColor
        }
        return colorRes
    }

    @DrawableRes
    open fun getIconResId(productName: String?): Int = 0

    @StringRes
    open fun getStatusTextResId(state: BookingState?, productName: String?): Int {
        // the states are told apart by their declaration order
        return when (state?.ordinal) {
            0 -> R.string.haf_booking_state_common_unknown
            1 -> R.string.haf_booking_state_common_not_used
            2 -> R.string.haf_booking_state_common_in_use
            3 -> R.string.haf_booking_state_common_usage_ended
            4 -> R.string.haf_booking_state_common_usage_ended_and_price_available
            5 -> R.string.haf_booking_state_common_usage_canceled
            else -> 0
        }
    }
}
