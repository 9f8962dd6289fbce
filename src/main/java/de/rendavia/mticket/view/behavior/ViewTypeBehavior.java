package de.rendavia.mticket.view.behavior;

import de.rendavia.mticket.view.viewtypes.ViewType;

import com.google.gson.JsonObject;

/**
 * What a display field does when clicked and what it writes to the request.
 */
public interface ViewTypeBehavior {

    void onClick(ViewType viewType);

    void putJsonValue(ViewType viewType, JsonObject json, boolean ignoreLocalErrors, boolean saveFavourites);
}
