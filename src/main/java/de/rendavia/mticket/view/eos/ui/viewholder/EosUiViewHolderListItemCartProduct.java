/*
 * Wraps a cart product item and a divider beneath it in a vertical LinearLayout and hands that
 * wrapper out as the view. As a result, the base class's visibility, enabled, focus and click
 * calls act on the item and divider together. Text calls go straight to the inner item, with
 * description and value both ending up as its subtitle. Badge and price have their own setters,
 * and getValue returns null.
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import eos.uptrade.ui_components.EosUiListItemCartProduct;

public class EosUiViewHolderListItemCartProduct extends EosUiViewHolderBase {
    private final View compoundView;
    private final EosUiListItemCartProduct mView;

    public EosUiViewHolderListItemCartProduct(EosUiListItemCartProduct view, Context context) {
        mView = view;
        // mView must be assigned first, because createCompoundView adds it to the wrapper.
        compoundView = createCompoundView(context);
    }

    private View createCompoundView(Context context) {
        LinearLayout compoundView = new LinearLayout(context);
        compoundView.setOrientation(LinearLayout.VERTICAL);
        // The item must not already have a parent, since adding a view that has one throws an
        // IllegalStateException.
        compoundView.addView(mView);
        compoundView.addView(createDivider(context));

        LinearLayout.LayoutParams compoundViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object, full width and content height, is given to both the item and the
        // wrapper; it replaces the default params the item received from addView.
        mView.setLayoutParams(compoundViewParams);
        compoundView.setLayoutParams(compoundViewParams);

        return compoundView;
    }

    @Override
    public CharSequence getValue() {
        return null;
    }

    public void setBadgeText(CharSequence text) {
        mView.setBadgeText(text);
    }

    public void setBadgeIcon(Drawable icon) {
        mView.setBadgeIcon(icon);
    }

    @Override
    public void setValueText(CharSequence text) {
        mView.setSubtitleText(text);
    }

    @Override
    public void setDescriptionText(CharSequence text) {
        setValueText(text);
    }

    @Override
    public void setHeadlineText(CharSequence text) {
        mView.setHeadlineText(text);
    }

    @Override
    public void setCorrectionText(CharSequence text) {

    }

    @Override
    public void setErrorText(CharSequence text) {

    }

    @Override
    public void setInputType(int inputType) {

    }

    @Override
    public void setupKeyboardNextButton(TextView.OnEditorActionListener editorActionListener) {

    }

    @Override
    public View getView() {
        return compoundView;
    }

    public void setPriceText(CharSequence text) {
        mView.setPriceText(text);
    }

    public void setProgress(boolean progress) {
    }
}
