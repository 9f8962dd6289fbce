/*
 * Passes a click on the dialog button to the static onDeleteImageClick, along with the view type
 * given at construction, the dialog and the clicked button.
 */
package haf;

import android.content.DialogInterface;

import de.rendavia.mticket.view.viewtypes.ViewTypeProfileImage;

/**
 * The profile photo dialog's "delete" button.
 */
public final class DeleteImageAction implements DialogInterface.OnClickListener {

    private final ViewTypeProfileImage mViewType;

    public DeleteImageAction(int which, ViewTypeProfileImage viewType) {
        mViewType = viewType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ViewTypeProfileImage.onDeleteImageClick(mViewType, dialog, which);
    }
}
