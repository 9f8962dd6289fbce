/*
 * Shows an "add voucher" button that opens the voucher entry screen and sends an entered voucher
 * code as part of the request. The button click clears the current focus, then pushes a
 * ProductVoucherFragment whose target is the block's fragment with request code 10, so the result
 * can be delivered back there. putJsonValue adds a code object to the model's request block array
 * only when a non-empty value is present; updateView intentionally does nothing.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderButton;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

public class ViewTypeVoucher extends ViewType {
    private static final String TAG = "ViewTypeVoucher";

    private static final String KEY_VOUCHER_CODE = "code";
    /**
     * Request code handed to setTargetFragment so the block's fragment can recognise the voucher
     * screen's result.
     */
    private static final int REQUEST_VOUCHER = 10;

    public ViewTypeVoucher(final LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public EosUiViewHolderButton onCreateView(final LayoutInflater inflater, final BaseLayoutField block) {
        // Button
        final EosUiButton view = new EosUiButton(getContext(), null, R.attr.eosUiButtonAddStyle);

        // Layout params
        final ViewGroup.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        // Margins
        final int[] attrsHorizontal = {R.attr.eosUiDimListItemMarginHorizontal};
        final int[] attrsVertical = {R.attr.eosUiDimListItemMarginVertical};
        final TypedValue typedValue = new TypedValue();
        // A dimension missing from the theme yields -1, which is then used as margin.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, attrsHorizontal);
        final int marginHorizontal = a.getDimensionPixelSize(0, -1);
        a = getContext().obtainStyledAttributes(typedValue.data, attrsVertical);
        final int marginVertical = a.getDimensionPixelSize(0, -1);
        a.recycle();
        layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);

        // Apply layout attributes
        view.setLayoutParams(layoutParams);

        final EosUiViewHolderButton viewHolder = new EosUiViewHolderButton(view);
        viewHolder.setHeadlineText(block.getLabel());
        // Clicks are routed to onViewClick through this type.
        viewHolder.setOnClickListener(this);

        return viewHolder;

    }

    @Override
    public void onViewClick(final EosUiViewHolder viewHolder) {
        // Clearing focus first makes focused inputs, such as text fields that store their trimmed
        // value on focus loss, commit before the screen changes.
        View currentFocus = getLayoutFieldManager().getBlock().getFragment().getActivity().getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        ProductVoucherFragment productVoucherFragment = new ProductVoucherFragment();
        // The origin argument tells the voucher screen it was opened straight from this button.
        productVoucherFragment.initArguments().putString("origin", "direct");
        productVoucherFragment.setTargetFragment(getLayoutFieldManager().getBlock().getFragment(), REQUEST_VOUCHER);
        getLayoutFieldManager().getBlock().getFragment().getEosFragmentManager().performFragmentTransaction(productVoucherFragment, "ProductVoucherFragment");
    }

    @Override
    public void updateView(EosUiViewHolder viewHolder, String value, int updateReason) {
    }

    @Override
    public void putJsonValue(final JsonObject requestBlock, final boolean clearRequestBlock, final boolean persistedCart) {
        // Null or empty values add nothing, so the request array is left unchanged.
        if (getValue() != null && getValue().length() > 0) {
            // Get the array of the model's request block
            final JsonArray requestBlockArray = ViewType.getRequestBlockArray(requestBlock, getModel().getRequestBlock());

            // Voucher object
            final JsonObject voucher = new JsonObject();
            // Example: a value "ABC" appends {"code":"ABC"} to the request block array.
            voucher.addProperty(KEY_VOUCHER_CODE, getValue());

            // Add the voucher to the array
            requestBlockArray.add(voucher);
        }
    }
}
