package de.rendavia.mticket.view.viewtypes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

/**
 * Field shown as a list item that opens an AlertDialog on click. The dialog is created on first
 * use and reused until resetDialog drops it.
 */
public abstract class ViewTypeDialog extends ViewType implements DialogInterface.OnClickListener {

    /**
     * Pseudo button id for the keyboard's next action: the dialog result is applied,
     * the dialog is dismissed and the next view gets the focus.
     */
    protected static final int KEYBOARD_IME_NEXT = -5;
    public static final String TAG = "ViewTypeDialog";
    private AlertDialog mDialog;
    private boolean hasReplacedButtonListeners = false;

    public ViewTypeDialog(LayoutFieldManager manager, String iconIdentifier) {
        super(manager, iconIdentifier);
    }

    /**
     * Creates a new instance of the dialog to use for this field.
     * This method has to be implemented by subclasses.
     *
     * @return a new instance of the dialog to use
     */
    public abstract AlertDialog createDialog();

    public abstract String getDialogResult();

    /**
     * The stock AlertDialog button handlers close the dialog on every click. Routing the clicks
     * through onClick instead lets a validation error keep the dialog open. This runs at most once
     * per dialog, and resetDialog clears the flag.
     */
    private void replaceButtonListeners(@NonNull AlertDialog dialog) {
        if (hasReplacedButtonListeners) {
            return;
        }
        hasReplacedButtonListeners = true;
        // button1 and button2 are the framework ids of the positive and negative buttons. They are
        // found only after the dialog has been shown.
        Button confirm = dialog.findViewById(android.R.id.button1);
        if (confirm != null) {
            confirm.setOnClickListener(new DialogOnClickDelegate(mDialog, this, Dialog.BUTTON_POSITIVE));
        }
        Button cancel = dialog.findViewById(android.R.id.button2);
        if (cancel != null) {
            cancel.setOnClickListener(new DialogOnClickDelegate(mDialog, this, Dialog.BUTTON_NEGATIVE));
        }
    }

    /**
     * A subclass returning null leaves mDialog null, so the next call tries to create the dialog
     * again.
     */
    public AlertDialog getDialog() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        return mDialog;
    }

    /**
     * Returns null when there is no dialog or its buttons are not created yet.
     */
    public Button getPositiveButton() {
        AlertDialog dialog = getDialog();
        if (dialog != null) {
            return dialog.findViewById(android.R.id.button1);
        } else {
            return null;
        }
    }

    /**
     * Handle Dialog button click events
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result is applied before the error check below, so hasError reflects the new value.
        if (which == Dialog.BUTTON_POSITIVE || which == KEYBOARD_IME_NEXT) {
            setValue(getDialogResult());
        }
        // Positive closes the dialog only when there is no error. Negative, neutral and the
        // keyboard's next action always close it, so "next" moves on even with an invalid value.
        if (!hasError() || which == Dialog.BUTTON_NEGATIVE || which == Dialog.BUTTON_NEUTRAL || which == KEYBOARD_IME_NEXT) {
            dialog.dismiss();
            if (which == KEYBOARD_IME_NEXT) {
                focusNextView();
            }
        }
    }

    @Override
    public void onViewClick(EosUiViewHolder eosUiViewHolder) {
        showDialog();
    }

    public void resetDialog() {
        mDialog = null;
        hasReplacedButtonListeners = false;
    }

    /**
     * Order matters: the buttons exist only after show(), so the listeners are swapped afterwards.
     * Any error text left from the last showing is hidden each time.
     */
    public void showDialog() {
        AlertDialog dialog = getDialog();
        if (dialog != null) {
            dialog.show();
            TextView errorTextView = dialog.findViewById(R.id.dialog_error);
            if (errorTextView != null) {
                errorTextView.setVisibility(TextView.GONE);
            }
            replaceButtonListeners(dialog);
        } else {
            LogCat.e(TAG, "showDialog: dialog == null");
        }
    }

    @Override
    public EosUiViewHolderListItem onCreateView(LayoutInflater layoutInflater, BaseLayoutField baseLayoutField) {
        EosUiListItem eosUiListItem = new EosUiListItem(getContext(), null, R.attr.eosUiListItemIconLabelStyle);
        EosUiViewHolderListItem eosUiViewHolderListItem = new EosUiViewHolderListItem(eosUiListItem);
        eosUiViewHolderListItem.setValueText(baseLayoutField.getLabel());
        return eosUiViewHolderListItem;
    }

    /**
     * Listener which routes the clicks on the Dialog buttons
     * to the given click listener, so that the listener itself
     * decides whether the Dialog gets closed.
     */
    public static class DialogOnClickDelegate implements View.OnClickListener {
        private final AlertDialog mDialog;
        private final DialogInterface.OnClickListener mClickListener;
        private final int mWhich;

        public DialogOnClickDelegate(@NonNull AlertDialog dialog,
                                     @NonNull DialogInterface.OnClickListener clickListener,
                                     int which) {
            mDialog = dialog;
            mClickListener = clickListener;
            mWhich = which;
        }

        @Override
        public void onClick(View view) {
            // which is fixed when the delegate is built, so each delegate always reports the same
            // button.
            mClickListener.onClick(mDialog, mWhich);
        }
    }

}
