/*
 * Serializes any concrete subclass to JSON using the shared Gson instance and the object's runtime
 * class.
 */
package de.rendavia.mticket.model;

import de.rendavia.mticket.common.GsonUtils;

public abstract class EosRequestBody {

    public String toJson() {
        return GsonUtils.getGson().toJson(this);
    }

}
