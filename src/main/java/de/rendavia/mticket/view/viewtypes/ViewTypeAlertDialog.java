/*
 * Creates the dialog for a dialog-backed field: a Material alert dialog titled with the field
 * label, whose content the subclass adds through buildDialog. The dialog cannot be dismissed by
 * touching outside it.
 */
package de.rendavia.mticket.view.viewtypes;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.view.LayoutFieldManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public abstract class ViewTypeAlertDialog extends ViewTypeDialog {

    public ViewTypeAlertDialog(LayoutFieldManager layoutFieldManager, String iconIdentifier) {
        super(layoutFieldManager, iconIdentifier);
    }

    /**
     * Sub classes implement this to modify the dialog features.
     *
     * @param builder AlertDialog.Builder used to create the dialog.
     */
    public abstract AlertDialog.Builder buildDialog(AlertDialog.Builder builder);

    /**
     * buildDialog's return value is ignored, so subclasses must configure the builder they are
     * given, in place.
     */
    @Override
    public AlertDialog createDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        final String label = getModel().getLabel();
        builder.setTitle(label);

        buildDialog(builder);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
