/*
 * Builds the image and text shown for a PaymentMethod. A bundled drawable named by the method
 * comes first, then an image downloaded from its URL, and last a generic credit-card icon, so
 * every method gets some image.
 */
package de.rendavia.mticket.subscription

import de.rendavia.mticket.helper.CoilDrawableWrapper
import de.rendavia.mticket.services.resources.ResourceRepositoryWrapper
import de.tickeos.mobile.android.R
import haf.DrawablePaymentMethodImage
import haf.PaymentMethod
import haf.PaymentMethodAppearance
import haf.PaymentMethodImage
import haf.PaymentMethodText
import haf.ResourcePaymentMethodImage

class PaymentMethodAppearanceMapper(
    private val resourceRepository: ResourceRepositoryWrapper,
    private val imageRequester: CoilDrawableWrapper,
) {
    /**
     * Suspends while the image is fetched. A null drawable from the requester falls back to the
     * built-in credit-card resource, so callers never receive a missing image.
     */
    private suspend fun getRemoteDisplayableImage(url: String): PaymentMethodImage {
        val remoteImage = imageRequester.getDrawableFromUrl(url)
        if (remoteImage != null) {
            return DrawablePaymentMethodImage(remoteImage)
        }
        return ResourcePaymentMethodImage(R.drawable.eos_ui_ic_payment_creditcard)
    }

    suspend fun toPaymentMethodAppearance(paymentMethod: PaymentMethod): PaymentMethodAppearance {
        val localDrawable = paymentMethod.drawableName
            ?.let { resourceRepository.getDrawableByIdentifier(it) }
            ?.let { drawable -> DrawablePaymentMethodImage(drawable) }
        // The remote fetch runs only when drawableName is null or the repository finds no drawable
        // for it, so a matching bundled image avoids network access.
        val image = localDrawable ?: getRemoteDisplayableImage(paymentMethod.imageUrl)
        return PaymentMethodAppearance(image, PaymentMethodText(paymentMethod.text))
    }
}
