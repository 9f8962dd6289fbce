/*
 * Lets subclasses supply only getView and the text setters. Every state call here, such as focus,
 * visibility, enabled state and click listener, acts on whichever view getView returns, so a
 * subclass returning a wrapper gets the state applied to the wrapper. Divider settings are
 * accepted but have no effect unless overridden. createDivider builds a standalone separator line
 * that subclasses place themselves, as the cart product holder does beneath its item.
 */
package de.rendavia.mticket.view.eos.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import de.rendavia.mticket.helper.EosViewUtils;
import de.tickeos.mobile.android.R;

/**
 * Base class for EosUiViewHolder implementations.<br/>
 * Common view state (visibility, enabled, focus, listeners) is delegated to {@link #getView()}.
 */
public abstract class EosUiViewHolderBase implements EosUiViewHolder {

    private static final String TAG = "EosUiViewHolderBase";

    public View createDivider(Context context) {
        // A line as wide as its parent and dpToPx(1) high, inset by dpToPx(12) on the left and
        // right with no vertical margin.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, EosViewUtils.dpToPx(1));
        dividerParams.setMargins(
                EosViewUtils.dpToPx(12),
                0,
                EosViewUtils.dpToPx(12),
                0
        );
        View dividerView = new View(context);
        dividerView.setLayoutParams(dividerParams);
        dividerView.setBackgroundColor(context.getColor(R.color.eos_ui_grey_500));
        return dividerView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHasNormalDivider(boolean hasNormalDivider) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDividerVisibility(boolean visibility) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFocusable(boolean focusable) {
        getView().setFocusable(focusable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        getView().setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVisibility(int visibility) {
        getView().setVisibility(visibility);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getVisibility() {
        return getView().getVisibility();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(boolean enabled) {
        getView().setEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        getView().setOnClickListener(onClickListener);
    }
}
