/*
 * Handles the result of a contingent registration for a product fragment. On success it writes the
 * returned product params into the view model's cart product and passes the ParcelUtils copy of
 * that product back through setCartProduct. It then marks contingent registration as finished and
 * requests validation with the event type it was built with. On error it changes nothing.
 */
package de.rendavia.mticket.buyticket.product

import android.os.Parcel
import de.rendavia.mticket.common.ParcelUtils
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.contingent.ContingentRegistrationResponse
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.request.RequestResultCallback

internal class ContingentRequestCallback(
    private val fragment: ProductFragment,
    private val validationEventType: ValidationEventType,
) : RequestResultCallback<ContingentRegistrationResponse> {

    override fun onSuccess(response: ContingentRegistrationResponse?) {
        fragment.viewModel.getCartProduct()?.apply {
            params = response?.product?.params
        }
        val parcel = Parcel.obtain()
        ParcelUtils.copy(parcel, fragment.viewModel.getCartProduct(), CartProduct::class.java.classLoader)?.apply {
            // Unlike the assignment above, a null params here leaves the copy's params as they
            // are.
            response?.product?.params?.let { params = it }
            fragment.viewModel.setCartProduct(this)
        }
        parcel.recycle()
        fragment.mContingentRegistrationFinished = true
        fragment.viewModel.requestValidation(validationEventType)
    }

    override fun onError(responseStatus: HttpResponseStatus) {
        // Do nothing on error
    }

}
