/*
 * Abstract base for alert-dialog fields whose body is a text editor supplied by a subclass,
 * wrapped in a shared layout that also holds an error line and an optional description. The
 * wrapper is inflated on first use and cached, and that same step creates the editor, so
 * getClientDialogView and buildDialog both go through getDialogView. showDialog writes the current
 * value into the editor when it differs from the content default, then gives the editor keyboard
 * focus and moves the cursor to the end. Errors are shown in the dialog's error line once it
 * exists and are always passed on to the superclass.
 */
package de.rendavia.mticket.view.viewtypes;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.tickeos.mobile.android.R;

public abstract class ViewTypeCustomAlertDialog extends ViewTypeAlertDialog {

    private static final String TAG = "ViewTypeCustomAlertDialog";
    /**
     * Editor from createDialogView; it stays null until getDialogView first inflates the wrapper.
     */
    private TextEditorInterface mClientDialogView;
    private ViewGroup mDialogView;
    /**
     * Null until inflation, which is why resetError and setLocalValidationError check it before
     * use.
     */
    private TextView mDialogError;
    private TextView mDialogDesc;

    public ViewTypeCustomAlertDialog(LayoutFieldManager layoutFieldManager, String viewTypeId) {
        super(layoutFieldManager, viewTypeId);
    }

    @Override
    public AlertDialog.Builder buildDialog(AlertDialog.Builder builder) {
        builder.setView(getDialogView());
        // This object listens to both buttons, so one click handler tells set from cancel by the
        // button id.
        builder.setPositiveButton(R.string.eos_ms_dialog_set, this);
        builder.setNegativeButton(R.string.eos_ms_dialog_cancel, this);
        return builder;
    }

    /**
     * Called only from getDialogView, on the first inflation.
     */
    public abstract TextEditorInterface createDialogView();

    public TextEditorInterface getClientDialogView() {
        if (mClientDialogView == null) {
            getDialogView();
        }
        return mClientDialogView;
    }

    @Override
    public AlertDialog getDialog() {
        return super.getDialog();
    }

    public View getDialogView() {
        if (mDialogView == null) {
            // attachToRoot is false: the parent supplies layout parameters only, since the builder
            // places the view in the dialog.
            mDialogView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.eos_ms_custom_dialog_view_wrapper, getLayoutFieldManager().getParentView(), false);
            mClientDialogView = createDialogView();
            mDialogView.addView(mClientDialogView.getView());

            mDialogError = (TextView) mDialogView.findViewById(R.id.dialog_error);
            String desc = getLayoutFieldManager().getModel().getDescription();
            // A null or whitespace-only description leaves the description view as the layout
            // defines it.
            if (desc != null && desc.trim().length() > 0) {
                mDialogDesc = (TextView) mDialogView.findViewById(R.id.dialog_desc);
                mDialogDesc.setText(desc);
                mDialogDesc.setVisibility(View.VISIBLE);
            }
        }
        return mDialogView;
    }

    @Override
    public void resetError() {
        if (mDialogError != null) {
            mDialogError.setText(null);
            mDialogError.setVisibility(View.GONE);
        }
        super.resetError();
    }

    public void setButtonEnabled(int which, boolean enabled) {
        // getButton gives null for a button the dialog does not have, so such calls are ignored.
        View button = getDialog().getButton(which);
        if(button != null) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void setLocalValidationError(String errorText) {
        if (mDialogError != null) {
            mDialogError.setText(errorText);
            mDialogError.setVisibility(View.VISIBLE);
        }
        super.setLocalValidationError(errorText);
    }

    @Override
    public void showDialog() {
        super.showDialog();

        /*
         * Set the old value again. This time, the dialog exists, so it should work.
         *
         */
        if (getValue() != null) {
            // A value equal to the content default is not written; for example, value "5" with
            // default "0" is written, while value "0" is not.
            if (!getValue().equals(getDefaultValueFromContent())) {
                mClientDialogView.setText(getValue());
            }
        }

        // Relies on mClientDialogView existing, which holds once buildDialog has called
        // getDialogView.
        EosViewUtils.setKeyboardFocus(mClientDialogView.getView());
        // A zero delay still queues the cursor move on the current thread's looper, so it runs
        // after the code now running, including the setText above.
        new Handler().postDelayed(
                () -> mClientDialogView.setCursorToEnd(), 0);
    }

    /**
     * Contract for subclass editors: the text being edited, the view added into the wrapper, and
     * cursor placement.
     */
    public interface TextEditorInterface {
        String getText();

        View getView();

        void setText(String text);

        void setCursorToEnd();
    }

}
