/*
 * Displays read-only text in a list-item row and serves as the base for the headline, icon and
 * link rows. onCreateView creates the root list item, and postprocessLayout then fills the label,
 * the value and the additional-info icon in that order. Clicks and JSON output go to an optional
 * ViewTypeBehavior. Values arrive through setValue and updateView, which render HTML when the
 * content flags it. The row is not focusable and stays enabled.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.tracking.Tracking;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.behavior.ViewTypeBehavior;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import com.google.gson.JsonObject;

/**
 * Ein View Type, der Text darstellt, den der Benutzer nicht ändern darf.
 */
public class ViewTypeDisplayText extends ViewType implements IViewTypeWithBehavior {

    private static final String TAG = "ViewTypeDisplayText";

    /**
     * Root list item, created by onCreateView here or in a subclass; setAdditionalInfo
     * dereferences it, so it must exist before postprocessLayout runs.
     */
    protected EosUiListItem mRootView;

    /**
     * Boolean to check if a label exisits
     */
    protected boolean existsValue, exisitsLabel;

    /**
     * Optional handler for clicks and JSON output; while it is null, clicks do nothing and
     * putJsonValue writes nothing.
     */
    private ViewTypeBehavior mBehavior;

    public ViewTypeDisplayText(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
        setViewEnabled(true);
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

    @Override
    public void onViewClick(EosUiViewHolder holder) {
        ViewTypeBehavior behavior = getBehavior();
        LogCat.v(TAG, "onViewClick behavior=" + behavior);
        if (behavior != null) {
            behavior.onClick(this);
        }
    }

    @Override
    public EosUiViewHolder onCreateView(LayoutInflater inflater, BaseLayoutField field) {
        mRootView = new EosUiListItem(getContext(), null, R.attr.eosUiListItemLabel);
        EosUiViewHolderListItem holder = new EosUiViewHolderListItem(mRootView);
        postprocessLayout(holder, field);
        return holder;
    }

    public void postprocessLayout(EosUiViewHolderListItem holder, BaseLayoutField field) {
        setLabel(holder, field);
        setDisplayText(holder, field);
        setAdditionalInfo(field);
    }

    @Override
    public void setDescription() {
        EosUiViewHolder viewHolder = getViewHolder();
        BaseLayoutField model = getModel();
        // Null or empty descriptions are skipped, so the holder keeps whatever description text it
        // already had.
        if (model.getDescription() != null && !model.getDescription().isEmpty()) {
            viewHolder.setDescriptionText(model.getDescription());
        }
    }

    public void setLabel(EosUiViewHolder holder, BaseLayoutField field) {
        // TextUtils.isGraphic rejects labels made only of whitespace, so a label of two spaces
        // leaves the headline unset and exisitsLabel false.
        if (field.getLabel() != null && TextUtils.isGraphic(field.getLabel())) {
            holder.setHeadlineText(field.getLabel());
            exisitsLabel = true;
        }
    }

    public void setDisplayText(EosUiViewHolderListItem holder, BaseLayoutField field) {
        String content;
        // Null or empty values are skipped and leave existsValue unchanged; otherwise the text is
        // shown with no line limit, rendered as HTML when isHTML is true.
        if (field.getContent().getValue() != null) {
            content = field.getContent().getValue();
            if (!content.isEmpty()) {

                if (isHTML()) {
                    holder.setValueTextWithMaxLines(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY), Integer.MAX_VALUE);
                } else {
                    holder.setValueTextWithMaxLines(content, Integer.MAX_VALUE);
                }
                existsValue = true;
            }
        }
    }

    public void setAdditionalInfo(BaseLayoutField field) {
        LogCat.v(TAG, "setAdditionalInfo ");
        // Nothing happens when the list-item style provides no right icon view.
        if (mRootView.getRightIconView() != null) {
            String additionalInfo = field.getContent().getAdditionalInfo();
            if (additionalInfo != null) {
                // The info icon and its dialog appear only for non-null additional info; a null
                // value hides the icon entirely.
                mRootView.getRightIconView().setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.eos_ui_ic_info_fill));
                // Display information from "additional info" and display a button
                mRootView.getRightIconView().setOnClickListener(v -> {
                    Tracking.getTracker().trackButtonEvent(getContext().getString(R.string.eos_ms_tickeos_tracking_product_button_additional_info));
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
                    LayoutInflater inflater = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View view = inflater.inflate(R.layout.eos_ms_tickeos_layoutfield_display, null);
                    alertDialog.setView(view);
                    alertDialog.setPositiveButton(R.string.eos_ms_dialog_set, (dialog, which) -> dialog.dismiss());
                    AlertDialog dialog = alertDialog.create();
                    dialog.show();

                    // The label is looked up only after show(), so the dialog's content view is
                    // installed; the null check tolerates a layout without that view.
                    TextView label = dialog.findViewById(R.id.tickeos_layout_field_label);

                    if (label != null) {
                        label.setText(HtmlCompat.fromHtml(additionalInfo, HtmlCompat.FROM_HTML_MODE_LEGACY));
                    }
                });
            } else {
                mRootView.getRightIconView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewTypeBehavior getBehavior() {
        LogCat.v(TAG, "getBehavior mBehavior=" + mBehavior);
        return mBehavior;
    }

    @Override
    public void setBehavior(ViewTypeBehavior value) {
        LogCat.w(TAG, "setBehavior behavior=" + value);
        mBehavior = value;
    }

    @Override
    public void setValue(String value) {
        // Marks a value as present even when it is empty, unlike setDisplayText.
        existsValue = true;
        updateView(getViewHolder(), value, 1); // StateArgument: content value
    }

    @Override
    public void updateView(EosUiViewHolder holder, String message, int state) {
        // State 1 shows the message as the value and clears any error; state 2 shows it as an
        // error and keeps the value; any other state changes nothing.
        if (state == 1) {
            if (isHTML()) {
                holder.setValueText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                holder.setValueText(message);
            }
            holder.setErrorText(null);
        } else if (state == 2) {
            holder.setErrorText(message);
        }
    }

    @Override
    public String getDefaultValueFromContent() {
        return getModel().getContent().getValue();
    }

    /**
     * A display row ignores forced values, so calls here leave it unchanged.
     */
    @Override
    public void forceSetValue(String value) {
    }

    public boolean isHTML() {
        // A missing content or a null html flag counts as plain text.
        return getModel().getContent() != null && getModel().getContent().isHtml() != null && getModel().getContent().isHtml();
    }

    @Override
    public void putJsonValue(JsonObject json, boolean ignoreLocalErrors, boolean saveFavourites) {
        ViewTypeBehavior behavior = getBehavior();
        LogCat.v(TAG, "putJsonValue behavior=" + behavior + " json= " + json + " ignoreLocalErrors= " + ignoreLocalErrors + " saveFavourites=" + saveFavourites);
        if (behavior != null) {
            behavior.putJsonValue(this, json, ignoreLocalErrors, saveFavourites);
        }
    }

    @Override
    public void setViewDisabledTemporary(boolean disabled) {
        // The argument is ignored and the view is always re-enabled, so a display row is never
        // greyed out temporarily.
        setViewEnabled(true);
    }
}
