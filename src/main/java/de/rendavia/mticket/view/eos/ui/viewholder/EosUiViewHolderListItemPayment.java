/*
 * Wraps a payment list item in a vertical layout between two dividers and hands that wrapper out
 * as the view, while text and images go to the inner item. getValue reads the item's description,
 * and setDescriptionText and setValueText both write that same slot, so whichever runs last wins.
 * Correction, error, input-type and keyboard calls have no effect here.
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import eos.uptrade.ui_components.EosUiListItemPayment;

public class EosUiViewHolderListItemPayment extends EosUiViewHolderBase {

    @SuppressWarnings("unused")
    private static final String TAG = "EosUiViewHolderListItem";

    private final EosUiListItemPayment mView;

    private final View compoundView;

    public EosUiViewHolderListItemPayment(EosUiListItemPayment view, Context context) {
        mView = view;
        // mView is assigned first because createCompoundView adds it to the layout.
        compoundView = createCompoundView(context);
    }

    private View createCompoundView(Context ctx) {
        LinearLayout.LayoutParams params;
        LinearLayout compoundView = new LinearLayout(ctx);
        compoundView.setOrientation(LinearLayout.VERTICAL);
        // Adding the views in this order puts one divider above the item and one below it.
        compoundView.addView(createDivider(ctx));
        compoundView.addView(mView);
        compoundView.addView(createDivider(ctx));
        // One params object, full width and content height, is given to both the item and the
        // wrapper.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(params);
        compoundView.setLayoutParams(params);
        return compoundView;
    }

    public EosUiListItemPayment getPaymentListItem() {
        return mView;
    }

    @Override
    public CharSequence getValue() {
        return mView.getDescriptionText();
    }

    @Override
    public View getView() {
        // Callers get the wrapper with its dividers; getPaymentListItem returns the item itself.
        return compoundView;
    }

    @Override
    public void setCorrectionText(CharSequence text) {
        return;
    }

    @Override
    public void setDescriptionText(CharSequence text) {
        mView.setDescriptionText(text);
    }

    @Override
    public void setErrorText(CharSequence error) {
        return;
    }

    @Override
    public void setHeadlineText(CharSequence text) {
        mView.setHeadlineText(text);
    }

    /**
     * Has the same effect as setPaymentImage.
     */
    public void setIconLeftDrawable(Drawable drawable) {
        setPaymentImage(drawable);
    }

    @Override
    public void setInputType(int inputType) {
        return;
    }

    public void setPaymentImage(Drawable drawable) {
        mView.setPaymentImageDrawable(drawable);
    }

    public void setPaymentImageDouble(Drawable drawable) {
        mView.setPaymentImageDoubleDrawable(drawable);
    }

    @Override
    public void setValueText(CharSequence text) {
        mView.setDescriptionText(text);
    }

    @Override
    public void setupKeyboardNextButton(TextView.OnEditorActionListener listener) {
        return;
    }

}
