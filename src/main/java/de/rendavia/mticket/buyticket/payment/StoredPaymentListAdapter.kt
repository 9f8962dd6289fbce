/*
 * Shows stored payment methods as bordered cards with a favorite checkbox. The user picks a method
 * through onClick or marks one as default through onSetAsDefault. The adapter builds each card
 * with the view holder's from factory and binds the item at that position. Binding fills the
 * texts, puts the fee hint or a FeatureChecker message in the description, and resets the checkbox
 * and click listeners a recycled card may still carry. It then loads the logo: placeholder first,
 * then a resource looked up by logoResourceIdentifier, then the logoUrl via Coil.
 */
package de.rendavia.mticket.buyticket.payment

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.rendavia.mticket.FeatureChecker
import de.rendavia.mticket.FeatureCheckerResult
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.payment.Payment
import de.tickeos.mobile.android.R

import eos.uptrade.ui_components.EosUiListItemPayment

import androidx.core.content.res.ResourcesCompat
import coil.ImageLoader
import coil.Coil
import kotlin.Unit
import coil.request.ImageRequest

import java.io.IOException
import java.io.InputStream

/**
 * Adapter for a list of stored payment methods to choose from
 */
internal class StoredPaymentListAdapter(private val onClick: Function1<in Payment?, Unit?>, private val onSetAsDefault: Function1<in Payment?, Unit?>) : ListAdapter<Payment, RecyclerView.ViewHolder>(BasePaymentDiffCallback()) {
    /**
     * The cast holds because onCreateViewHolder only creates StoredPaymentItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StoredPaymentItemViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = StoredPaymentItemViewHolder.from(parent, onClick, onSetAsDefault)

    class StoredPaymentItemViewHolder(
            private val view: EosUiListItemPayment,
            private val onClick: Function1<in Payment?, Unit?>,
            private val onSetAsDefault: Function1<in Payment?, Unit?>
    ) : RecyclerView.ViewHolder(view) {

        // Ignores null URLs and those without a printable character, leaving the placeholder.
        // Otherwise Coil loads the URL into the card's icon view, when the card has one.
        private fun loadImage(logoUrl: String?, view: EosUiListItemPayment) {
            if (logoUrl != null && TextUtils.isGraphic(logoUrl)) {
                val imageView: ImageView? = view.paymentIcon
                imageView?.let {
                    val imageLoader: ImageLoader = Coil.imageLoader(it.getContext())
                    val request: ImageRequest.Builder = ImageRequest.Builder(it.getContext())
                    request.data(logoUrl)
                    request.target(it)
                    imageLoader.enqueue(request.build())
                }
            }
        }

        fun bind(item: Payment) {
            val context: Context = itemView.context
            val payMethResult: FeatureCheckerResult = FeatureChecker.isAvailable(context, item.neededFeatures)

            view.setHeadlineText(item.name)
            view.setSubtitleText(item.hintText)

            // With no fee the description is cleared, so a recycled card does not keep the
            // previous item's fee text.
            if (item.fee != null) {
                view.setDescriptionText(item.fee?.hintText)
            } else {
                view.setDescriptionText(null)
            }
            // A positive checker status overrides the fee text with the checker's message.
            payMethResult.let { result ->
                if (result.status > 0) {
                    view.setDescriptionText(view.context.getString(result.messageId))
                }
            }

            view.setHasFavorite(item.isDefaultSettable)
            // The listener is removed before setChecked so that setting a recycled checkbox to
            // this item's state does not run the listener from an earlier bind. That listener
            // would otherwise report a default change the user never made.
            view.findViewById<CheckBox>(R.id.eos_ui_list_item_payment_card_checkbox)?.setOnCheckedChangeListener(null)
            view.setChecked(item.isCustomerDefault)
            if (item.isDefaultSettable) {
                val checkBox = view.findViewById<CheckBox>(R.id.eos_ui_list_item_payment_card_checkbox)
                // Only checking reports a new default; unchecking calls nothing. Items that cannot
                // be made default get no listener at all.
                checkBox.setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        onSetAsDefault.invoke(item)
                    }
                }
            }

            // The placeholder goes first so a recycled card does not show the old logo while
            // loading or when no logo arrives.
            view.setPaymentImageDrawable(
                ResourcesCompat.getDrawable(
                    view.context.resources,
                    R.drawable.eos_ms_payment_logo_unknown,
                    view.context.theme
                )
            )

            // Null when there is no logoResourceIdentifier or when asyncOpenResourceByKey returns
            // null; the URL is then tried below.
            val imageLoaded = item.logoResourceIdentifier?.run {
                TickeosLibraryInternal.asyncOpenResourceByKey(view.context, this@StoredPaymentItemViewHolder, this) { ident: String?, stream: InputStream? ->
                    stream?.let {
                        LogCat.v(TAG, "loadImageFromStream ident=$ident stream=$stream")

                        // Decoded as a default-density image, since the TypedValue carries the
                        // default density and no Resources is passed. If decoding fails, the
                        // placeholder stays.
                        val drawable: Drawable? = Drawable.createFromResourceStream(null, TypedValue().apply { density = TypedValue.DENSITY_DEFAULT }, it, null)
                        LogCat.v(TAG, "drawable.getIntrinsicHeight()=${drawable?.getIntrinsicHeight()}")
                        if (drawable != null) {
                            view.setPaymentImageDrawable(drawable)
                        }

                        // Closed after decoding; a failing close is only logged.
                        try {
                            it.close()
                        } catch (e: IOException) {
                            LogCat.e(TAG, "IOException: ${e.message}")
                        }
                    }

                    // There is no stream for the identifier, so the URL of the item captured by
                    // this bind is used.
                    if (stream == null) {
                        loadImage(item.logoUrl, view)
                    }
                }
            }

            if (imageLoaded == null) {
                loadImage(item.logoUrl, view)
            }

            // Cleared first so a recycled card keeps no listener from an earlier item. Taps then
            // call nothing unless the method is both available and selectable.
            view.setOnClickListener(null)
            if (payMethResult.status == FeatureChecker.AVAILABLE) {
                if (item.isSelectable) {
                    view.setOnClickListener { onClick.invoke(item) }
                }
            }
        }

        companion object {
            /**
             * Builds a full-width, wrap-height bordered card in the favorite state, styled through
             * the eosUiListItemPaymentCardStyle theme attribute.
             */
            fun from(parent: ViewGroup, onClick: Function1<in Payment?, Unit?>, onSetAsDefault: Function1<in Payment?, Unit?>): StoredPaymentItemViewHolder {
                val view = EosUiListItemPayment(parent.context, null, R.attr.eosUiListItemPaymentCardStyle)
                view.setHasBorder(true)
                view.setCardState(EosUiListItemPayment.CARD_STATE_FAVORITE)
                view.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                // This replaces the plain params from the previous line with margin params of the
                // same size.
                view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // getDimension returns pixels as a float, which toInt truncates. Both sides
                    // use the same dimension, so the card is inset equally on start and end.
                    marginStart = parent.context.resources.getDimension(R.dimen.eos_ms_tickeos_payment_list_margin_horizontal_fix).toInt()
                    marginEnd = parent.context.resources.getDimension(R.dimen.eos_ms_tickeos_payment_list_margin_horizontal_fix).toInt()
                }
                return StoredPaymentItemViewHolder(view, onClick, onSetAsDefault)
            }

            private const val TAG: String = "StoredPaymentItemViewHolder"
        }
    }
}
