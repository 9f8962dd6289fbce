/*
 * Shows payment methods in a RecyclerView list, one EosUiListItemPayment row each, and reports a
 * tap on an available, selectable method through the onClick callback. The adapter creates each
 * row with the view holder's from factory and passes it the item at that position to bind. Binding
 * sets the texts and lets a FeatureChecker result replace the subtitle. It then sets the logo in
 * up to three steps: a built-in placeholder, then a resource looked up by the payment's
 * logoResourceIdentifier, then the logoUrl loaded with Coil when there is no identifier or the
 * lookup yields no stream.
 */
package de.rendavia.mticket.buyticket.payment

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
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
 * Adapter for a list of available payment methods
 */
class AvailablePaymentListAdapter(private val onClick: Function1<in Payment?, Unit?>) : ListAdapter<Payment, RecyclerView.ViewHolder>(BasePaymentDiffCallback()) {
    /**
     * The cast holds because onCreateViewHolder only ever creates AvailablePaymentItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AvailablePaymentItemViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AvailablePaymentItemViewHolder.from(parent, onClick)
    }

    class AvailablePaymentItemViewHolder(private val view: EosUiListItemPayment, private val onClick: Function1<in Payment?, Unit?>) : RecyclerView.ViewHolder(view) {

        /**
         * Set at the start of each bind. When the resource callback falls back to the logo URL, it
         * reads this field, not the item captured by that bind.
         */
        private lateinit var payment: Payment

        /**
         * Skips null URLs and those with no printable character, such as " ", so the placeholder
         * stays. Otherwise Coil fetches the URL and draws it into the row's payment icon, if the
         * row has one.
         */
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
            payment = item
            val context: Context = itemView.context
            val payMethResult: FeatureCheckerResult = FeatureChecker.isAvailable(context, item.neededFeatures)
            view.setHeadlineText(item.name)
            view.setSubtitleText(item.hintText)

            // A positive status replaces the hint text with the checker's message, so an unusable
            // method shows that message instead of its hint.
            payMethResult.let { result ->
                if (result.status > 0){
                    view.setSubtitleText(view.context.getString(result.messageId))
                }
            }

            // The placeholder is set first so a recycled row does not keep the previous item's
            // logo while the new one loads, or if it never loads.
            view.setPaymentImageDrawable(
                ResourcesCompat.getDrawable(
                    view.context.resources,
                    R.drawable.eos_ms_payment_logo_unknown,
                    view.context.theme
                )
            )

            // imageLoaded is null when the item has no logoResourceIdentifier, or when
            // asyncOpenResourceByKey itself returns null. In either case the URL is tried below.
            val imageLoaded = item.logoResourceIdentifier?.run {
                TickeosLibraryInternal.asyncOpenResourceByKey(view.context, this@AvailablePaymentItemViewHolder, this) { ident: String?, stream: InputStream? ->
                    stream?.let {
                        LogCat.v(TAG, "loadImageFromStream ident=$ident stream=$stream")

                        // The TypedValue carries the default density and no Resources object is
                        // given, so the stream is decoded as a default-density image. A stream
                        // that cannot be decoded leaves the placeholder in place.
                        val drawable: Drawable? = Drawable.createFromResourceStream(null, TypedValue().apply { density = TypedValue.DENSITY_DEFAULT }, it, null)
                        LogCat.v(TAG, "drawable.getIntrinsicHeight()=${drawable?.getIntrinsicHeight()}")
                        if (drawable != null) {
                            view.setPaymentImageDrawable(drawable)
                        }

                        // The stream is closed once decoding is done; a failing close is only
                        // logged.
                        try {
                            it.close()
                        } catch (e: IOException) {
                            LogCat.e(TAG, "IOException: ${e.message}")
                        }
                    }

                    // There is no stream for the identifier, so the logo falls back to the URL.
                    if (stream == null) {
                        loadImage(payment.logoUrl, view)
                    }
                }
            }

            if (imageLoaded == null) {
                loadImage(item.logoUrl, view)
            }

            // A click listener is attached only when the method is both available and selectable;
            // otherwise the row is disabled.
            if (payMethResult.status == FeatureChecker.AVAILABLE && item.isSelectable) {
                view.isEnabled = true
                view.setOnClickListener { onClick.invoke(item) }
            } else {
                view.isEnabled = false
            }
        }

        companion object {
            /**
             * Builds a full-width, wrap-height row in the navigation card state, styled through
             * the eosUiListItemPaymentImageStyle theme attribute.
             */
            fun from(parent: ViewGroup, onClick: Function1<in Payment?, Unit?>): AvailablePaymentItemViewHolder {
                return AvailablePaymentItemViewHolder(EosUiListItemPayment(parent.context, null, R.attr.eosUiListItemPaymentImageStyle).apply {
                    setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    setCardState(EosUiListItemPayment.CARD_STATE_NAVIGATION)
                }, onClick)
            }

            private const val TAG = "AvailablePaymentItemViewHolder"
        }
    }
}
