package de.rendavia.mticket.view.viewtypes;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.PermissionUtils;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.fieldtype.FieldTypeDefault;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Checked means not personalized, and it hides the block's default-type fields. Unchecked shows
 * them and can offer the contact chooser.
 */
public class ViewTypeCheckBoxPersonalization extends ViewTypeDialogCheckbox implements IViewTypePersonalizationSwitch {

    private static final String TAG = "ViewTypeCheckBoxPersonalization";

    // the personalization views of the block, collected on first use
    private final ArrayList<LayoutFieldManager> mPersonalizationViews = new ArrayList<>();
    private boolean mViewsFound = false;

    public ViewTypeCheckBoxPersonalization(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager, "personalization_property");
    }

    /**
     * hidden=true maps to GONE. The first call collects the FieldTypeDefault fields of the block
     * and caches them. Later calls toggle only that cached list, so fields added afterwards are
     * not included.
     */
    private void setChildVisibility(boolean hidden) {
        int visible = hidden ? View.GONE : View.VISIBLE;
        if (mViewsFound) {
            // only the child views need to be toggled
            for (LayoutFieldManager layoutFieldManager : mPersonalizationViews) {
                layoutFieldManager.getViewType().getViewHolder().getView().setVisibility(visible);
                // Errors are reset on every toggle, so hidden fields do not keep stale messages.
                layoutFieldManager.getViewType().resetError();
            }
        } else {
            // first time search for the child viewType from the LayoutFieldManager
            mViewsFound = true;
            for (LayoutFieldManager layoutFieldManager : getLayoutFieldManager().getBlock().getLayoutFieldManagerList()) {
                if (layoutFieldManager.getFieldType() instanceof FieldTypeDefault) {
                    layoutFieldManager.getViewType().getViewHolder().getView().setVisibility(visible);
                    layoutFieldManager.getViewType().resetError();
                    mPersonalizationViews.add(layoutFieldManager);
                } else {
                    LogCat.w(TAG, "setChildVisibility: viewType=" + layoutFieldManager.getViewType());
                }
            }
        }
    }


    @Override
    public void buildDialog(AlertDialog.Builder builder) {
        builder.setTitle(null);
        builder.setMessage(getContext().getResources().getString(R.string.eos_ms_contact_chooser_title));

        builder.setPositiveButton(R.string.eos_ms_contact_chosser_insert_manually, this);
        builder.setNegativeButton(R.string.eos_ms_contact_chooser_address_book, this);
    }

    @Override
    public void fillSummary(Map<String, String> summaryMap, boolean onlyFavorites) {
        // do nothing
    }

    @Override
    public boolean isPersonalized() {
        return !isChecked();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button dismisses the dialog and opens the contact picker before the parent
        // handles the click.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
            getFragment().startContactPicker();
        }
        super.onClick(dialog, which);
    }

    @Override
    public void onViewClick(EosUiViewHolder holder) {
        // offer the contact chooser only when unchecked and contacts may be read
        super.onViewClick(holder);
        // Checked after the parent has handled the click, so it tests the new checked state.
        if (!isChecked() && PermissionUtils.hasContactsPermission(getContext())) {
            showDialog();
        }
    }

    @Override
    public void onViewCreated() {
        setChildVisibility(isChecked());
    }

    /**
     * The checkbox starts checked, which means not personalized.
     */
    @Override
    public void setInitalState() {
        getViewHolder().setChecked(true);
    }

    /**
     * Overwritten, because the value of the checkbox is directly related to the views on the
     * personalization page.
     *
     * @param value "true", "false", "{}" or any other value
     */
    @Override
    public void setValue(String value) {
        // "true" or "false" set the checkbox and the child views directly
        if (value.equals("true") || value.equals("false")) {
            setChildVisibility(Boolean.parseBoolean(value));
            super.setValue(value);
        }
        // an empty object hides the child views
        else if (value.equals("{}")) {
            setChildVisibility(true);
            super.setValue("true");
        } else {
            setChildVisibility(false);
            super.setValue("false");
        }
    }
}
