/*
 * Passes a click on the dialog button to the static onCaptureImageClick, along with the view type
 * given at construction, the dialog and the clicked button.
 */
package haf;

import android.content.DialogInterface;

import de.rendavia.mticket.view.viewtypes.ViewTypeProfileImage;

/**
 * The profile photo dialog's "take photo" button.
 */
public final class CaptureImageAction implements DialogInterface.OnClickListener {

    private final ViewTypeProfileImage mViewType;

    public CaptureImageAction(int which, ViewTypeProfileImage viewType) {
        mViewType = viewType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ViewTypeProfileImage.onCaptureImageClick(mViewType, dialog, which);
    }
}
