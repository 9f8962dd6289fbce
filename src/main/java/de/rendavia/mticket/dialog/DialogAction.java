package de.rendavia.mticket.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * a DialogAction is run by implemented DialogInterface#OnClickLisiteners to perform several
 * backend specific action.
 */
public abstract class DialogAction implements DialogInterface.OnClickListener {

    private final Context mContext;

    public DialogAction(Context context) {
        mContext = context;
    }

    /**
     * instantiate the DialogAction defined by the identifier
     */
    public static DialogAction createFromIdentifier(Context context, String identifier) {
        // Only "resubmit-registration-mail" is recognised. Any other identifier, including null,
        // yields null, so callers must check the result before using it as a listener.
        if ("resubmit-registration-mail".equals(identifier)) {
            return new ResubmitMailAction(context);
        }

        return null;
    }

    /**
     * Returns the Context (Activity) in which the DialogAction was instantiated.
     *
     * @return the Context (Activity)
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * This method is called if any of the Actions buttons in the Dialog is clicked.
     * implements {@link DialogAction#execute(DialogInterface)} to perform your actions.
     * Do not override this method!
     *
     * @param dialog the current clicked dialog
     * @param which the button which has been clicked
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button of the dialog ends up here; which is ignored, so all buttons run the same
        // execute().
        execute(dialog);
    }

    /**
     * Perform any actions the button click on the Dialog should invoke.
     * For example, if a Button in the OnScreenDialog is clicked, this method will be called and
     * you can use this method to perfrom side effects.
     */
    public abstract void execute(DialogInterface dialog);
}
