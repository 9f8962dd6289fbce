/*
 * Gives a checkbox field a lazily built confirmation dialog whose title is the field label and
 * whose body a subclass fills in through buildDialog. getDialog creates the dialog once and caches
 * it, and showDialog reuses that instance and refreshes the error line on each showing.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.tickeos.mobile.android.R;


public abstract class ViewTypeDialogCheckbox extends ViewTypeCheckbox implements DialogInterface.OnClickListener {

    private static final String TAG = "ViewTypeDialogCheckbox";

    private AlertDialog mDialog;

    /**
     * Fills the dialog builder for this field.
     * This method has to be implemented by subclasses.
     *
     * @param builder the AlertDialog builder
     */
    public abstract void buildDialog(AlertDialog.Builder builder);

    public ViewTypeDialogCheckbox(LayoutFieldManager layoutFieldManager, String iconIdentifier) {
        super(layoutFieldManager, iconIdentifier);
    }

    private AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getModel().getLabel());
        buildDialog(builder);
        mDialog = builder.create();
        // Taps outside the dialog do not dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * The dialog is built once and reused; createDialog also assigns mDialog itself.
     */
    public AlertDialog getDialog() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        return mDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * The error view is looked up after show() because an AlertDialog creates its content views
     * when it is first shown. Each call sets the error text from the field's current error state.
     */
    public void showDialog() {
        getDialog().show();

        TextView errorTextView = getDialog().findViewById(R.id.dialog_error);
        if (errorTextView != null) {
            if (hasError()) {
                errorTextView.setText(getError());
                errorTextView.setVisibility(TextView.VISIBLE);
            } else {
                errorTextView.setVisibility(TextView.GONE);
            }
        } else {
            LogCat.w(TAG, "could not find error text view in dialog");
        }
    }
}
