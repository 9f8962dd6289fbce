package de.rendavia.mticket.view.viewtypes

import android.view.LayoutInflater
import android.view.View
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.product.ProductFragment
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.model.product.BaseLayoutField
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.tracking.TrackingProduct
import de.rendavia.mticket.view.LayoutFieldManager
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItemCartProduct
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiListItemCartProduct

class ViewTypeSummaryItemProduct(manager: LayoutFieldManager?) : ViewTypeSummaryItem(manager) {


    override fun onViewClick(v: EosUiViewHolder) {
        val productIdentifier = ProductIdentifier.CREATOR.fromDto(
            model.content.identifier
        )

        // We do not editing external products.
        if (productIdentifier != null) {
            if (productIdentifier.type == "external") {
                return
            }
        }

        // if the Feature is not present, then we don't show up the details of product and do not edit
        if (productIdentifier != null && BackendManager.getActiveBackend().hasFeatureCanUpdateCartProducts())
            startFragment(
                ProductFragment(productIdentifier!!, guid),
                "ProductFragment"
            )
    }

    override fun onCreateView(inflater: LayoutInflater, field: BaseLayoutField): EosUiViewHolder {
        val listItemView = EosUiListItemCartProduct(context)
        val deleteButton = listItemView.deleteProductButton

        if (BackendManager.getActiveBackend().hasFeatureShoppingCart() && isChangable) {
            // delete button click listener, only when the shopping cart feature is available
            deleteButton.setOnClickListener { v: View? -> deleteCartProduct() }
        } else {
            deleteButton.visibility = View.GONE
        }

        val holder = EosUiViewHolderListItemCartProduct(listItemView, context)
        holder.setHeadlineText(field.label)
        holder.setPriceText(getFieldContentPrice(field))

        return holder
    }

    private fun deleteCartProduct() {
        val productName = model.label

        // show dialog
        CustomInfoDialog.build(
            context,
            context.getString(R.string.eos_ms_dialog_cart_remove_product, productName)
        )
            .setTitle(R.string.eos_ms_dialog_cart_remove_product_title)
            .setPositiveButton(R.string.eos_ms_dialog_set) { _, _ ->
                val cartContextStorage =
                    MainComponentLocator.getMainComponent(context).cartContextStorage

                val cartProduct = cartContextStorage.cartContext.cartPriceRequestBody.cart
                    .getProduct(guid)

                if (cartProduct != null) {
                    TrackingProduct.getTrackingProduct(cartProduct, context,
                        object : TrackingProduct.TrackingProductLoadedCallback {
                            override fun onTrackingProductLoaded(trackingProduct: TrackingProduct) {
                                Tracking.getTracker().trackCartEvent(
                                    context.getString(R.string.eos_ms_tickeos_tracking_remove_product_from_cart),
                                    trackingProduct
                                )
                            }
                        })

                    val newContext = cartContextStorage.cartContext.copy()
                    newContext.cartPriceRequestBody.cart.removeProduct(guid)
                    cartContextStorage.cartContext = newContext

                    layoutFieldManager.onValueChanged()
                }


            }
            .setNegativeButton(R.string.eos_ms_dialog_cancel, null).show()
    }

    private val guid: String
        get() = model.name.orEmpty()

    override fun updateView(holder: EosUiViewHolder, index: String?, viewIndex: Int) {
        super.updateView(holder, index, viewIndex)
        holder.view.isEnabled = mEnabled
    }

    companion object {
        private const val TAG = "ViewTypeSummaryItemProd"

    }
}
