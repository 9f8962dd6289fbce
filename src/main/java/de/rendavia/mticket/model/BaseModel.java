/*
 * Renders any subclass as JSON through the shared Gson, serializing by the object's runtime class.
 */
package de.rendavia.mticket.model;

import de.rendavia.mticket.common.GsonUtils;

public class BaseModel {

    @Override
    public String toString() {
        return GsonUtils.getGson().toJson(this, getClass());
    }

}
