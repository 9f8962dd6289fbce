package de.rendavia.mticket.view.behavior;

import de.rendavia.mticket.view.viewtypes.ViewType;

import com.google.gson.JsonObject;

/**
 * An authorized connected app: a click asks its screen to revoke the access, and then only the
 * clicked app writes its field's value to the revoke request.
 */
public class TConnectRevokeBehavior implements ViewTypeBehavior {

    public static final String ACTION_REVOKE = "tconnect_revoke";

    private boolean mRevoke;

    @Override
    public void onClick(ViewType viewType) {
        mRevoke = true;
        viewType.getFragment().performFieldAction(ACTION_REVOKE, viewType);
        mRevoke = false;
    }

    @Override
    public void putJsonValue(ViewType viewType, JsonObject json, boolean ignoreLocalErrors, boolean saveFavourites) {
        if (mRevoke) {
            viewType.addPropertyToRequestBlock(json, viewType.getValue());
        }
    }
}
