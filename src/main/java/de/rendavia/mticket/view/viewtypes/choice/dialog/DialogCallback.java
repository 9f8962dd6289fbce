/*
 * Receives a dialog's typed result; ViewTypeZone acts only on DialogResult.Positive.
 */
package de.rendavia.mticket.view.viewtypes.choice.dialog;

public interface DialogCallback<T> {

    void onDialogFinished(DialogResult<T> result);
}
