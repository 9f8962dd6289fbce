/*
 * Shows a redeemed voucher in the cart summary as a bordered list item with a discount icon and
 * the voucher's name as headline. It reuses the summary row's long-click registration and
 * overrides onLongClick: when the field can be changed, a confirmation dialog removes the voucher,
 * whose code is the model name, from the cart price request and asks the layout manager to
 * re-render. The cart data is reached by casting the block's fragment to BaseCartFragment and
 * reading its cart context. updateView keeps the enabled state in line with mEnabled instead of
 * always enabling the view.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.model.cartprice.CartPriceRequestBody;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

public class ViewTypeSummaryItemVoucher extends ViewTypeSummaryItem {
    private static final String TAG = "ViewTypeSummaryItemVoucher";

    /**
     * Returns the voucher code.
     * The model name equals the voucher code.
     *
     * @return the voucher code
     */
    private String getVoucherCode() {
        return getLayoutFieldManager().getModel().getName();
    }

    /**
     * Returns the {@link CartContextProvider} of the block's fragment,
     * which is expected to be a {@link BaseCartFragment}.
     *
     * @return the {@link CartContextProvider}
     * @see ViewTypeSummaryItemVoucher#onLongClick(View)
     */
    private CartContextProvider getCartContextProvider() {
        // Throws ClassCastException if the block's fragment is not a BaseCartFragment.
        return ((BaseCartFragment) getLayoutFieldManager().getBlock().getFragment()).getCartContextProvider();
    }

    public ViewTypeSummaryItemVoucher(final LayoutFieldManager layoutFieldManager) {
        // The parent constructor registers this instance as long-click listener, which routes long
        // presses to the override below.
        super(layoutFieldManager);
    }

    /**
     * Replaces the parent's badge completely, so no price text is shown for a voucher.
     */
    @Override
    public EosUiViewHolder onCreateView(final LayoutInflater inflater, final BaseLayoutField block) {
        /* Root view */
        final EosUiListItem prepItemView = new EosUiListItem(getContext(), null, R.attr.eosUiListItemIconLabelStyle);
        final EosUiViewHolderListItem prepValueViewHolder = new EosUiViewHolderListItem(prepItemView);

        final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        /* Root view attributes */
        // Border
        prepItemView.setHasBorder(true);
        // Margins
        final TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.eosUiDimListItemMarginHorizontal, typedValue, true);
        // Same horizontal margin rule as the parent: the theme dimension is resolved against the
        // system display metrics and truncated to pixels.
        final int marginHorizontal = (int) typedValue.getDimension(Resources.getSystem().getDisplayMetrics());
        layoutParams.setMarginStart(marginHorizontal);
        layoutParams.setMarginEnd(marginHorizontal);
        // Apply layout attributes
        prepItemView.setLayoutParams(layoutParams);

        /* Left icon */
        if (prepItemView.getLeftIconView() != null) {
            // The icon is only set when the style provides a left icon view.
            prepItemView.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_discount);
        }

        /* Headline text */
        prepItemView.setHeadlineText(block.getName());

        return prepValueViewHolder;
    }

    @Override
    public boolean onLongClick(final View v) {
        if (isChangable()) {
            // The request body is read when the dialog opens, and the positive button's lambda
            // then works on that object.
            final CartPriceRequestBody cartPriceRequestBody = getCartContextProvider().getCartContext().getCartPriceRequestBody();

            final AlertDialog.Builder confirmVoucherRemoveDialog = CustomInfoDialog.build(
                    getContext(),
                    R.string.eos_ms_dialog_cart_remove_voucher_title,
                    R.string.eos_ms_dialog_cart_remove_voucher
            ).setPositiveButton(R.string.eos_ms_dialog_set, (dialog, which) -> {
                // Remove voucher
                cartPriceRequestBody.getCart().removeVoucher(getVoucherCode());

                // Trigger a re-render of all fields
                getLayoutFieldManager().onValueChanged();
            }).setNegativeButton(R.string.eos_ms_dialog_cancel, null);

            // Removal only happens after the user confirms; cancel closes the dialog with no
            // further effect.
            confirmVoucherRemoveDialog.show();

            // Consumes the long press only when a dialog was shown; otherwise false lets default
            // handling go on.
            return true;
        }

        return false;
    }

    @Override
    public void updateView(EosUiViewHolder viewHolder, final String value, int updateReason) {
        // The parent enables the view unconditionally, so the enabled state must be applied after
        // it to take effect.
        super.updateView(viewHolder, value, updateReason);
        viewHolder.getView().setEnabled(mEnabled);
    }
}
