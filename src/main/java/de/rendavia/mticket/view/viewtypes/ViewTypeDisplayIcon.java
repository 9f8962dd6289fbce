/*
 * Shows a list-item row with an icon on the left that is loaded asynchronously by resource key.
 * onCreateView builds the row and, when the content names an icon, asks TickeosLibraryInternal to
 * open it with this object as both sender and listener. onOpen later decodes the stream into the
 * left icon. onDestroy unregisters the listeners sent under this object before the base teardown
 * runs, so the view no longer receives their callbacks.
 */
package de.rendavia.mticket.view.viewtypes;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

import java.io.InputStream;

/**
 * View type für die Anzeige von Icons
 */
public class ViewTypeDisplayIcon extends ViewTypeDisplayText implements TickeosLibraryInternal.ResourceOpenListener {

    private static final String KEY_ICON_RESOURCE_IDENT = "icon_resource_identifier";
    /**
     * Set in onCreateView and read in onOpen, so an asynchronous result lands on the holder of the
     * most recently created view.
     */
    EosUiViewHolderListItem mHolder;

    public ViewTypeDisplayIcon(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);
    }

    @Override
    public EosUiViewHolder onCreateView(LayoutInflater inflater, BaseLayoutField field) {
        String identifier = getModel().getContent().getIconResourceIdentifier();

            mRootView = new EosUiListItem(getContext(), null, R.attr.eosUiListItemIconLabelStyle);
            mHolder = new EosUiViewHolderListItem(mRootView);

            if (identifier != null) {
                TickeosLibraryInternal.asyncOpenResourceByKey(getContext(), this, identifier, this);
            } else {
                mHolder.setIconLeftDrawable(null);
            }

            postprocessLayout(mHolder, field);

        return mHolder;
    }

    @Override
    public void onDestroy() {
        TickeosLibraryInternal.removeResourceListenersFromSender(this);
        super.onDestroy();
    }

    @Override
    public void onOpen(String identifier, InputStream inStream) {
        // A null stream leaves the icon as it was; a stream that cannot be decoded gives a null
        // drawable, which clears the icon.
        if (inStream != null) {
            Drawable drawable = Drawable.createFromStream(inStream, "");
            mHolder.setIconLeftDrawable(drawable);
        }
    }
}
