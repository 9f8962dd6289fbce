/*
 * Request body for the product relation call, serialized with Gson: the external product
 * identifier goes under "params" and optional layout blocks go under "layout_blocks". toString
 * returns this JSON through the shared GsonUtils instance rather than a debug listing.
 */
package de.rendavia.mticket.model.product;

import de.rendavia.mticket.common.GsonUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the Product Relation call
 */
public class ProductRelationRequestBody {

    @SerializedName(value = "params")
    private ExternalProductIdentifier identifier;

    @SerializedName(value = "layout_blocks")
    private JsonObject layoutBlocks;

    public ProductRelationRequestBody(final ExternalProductIdentifier identifier) {
        this.identifier = identifier;
    }

    public void setIdentifier(ExternalProductIdentifier identifier) {
        this.identifier = identifier;
    }

    public void setLayoutBlocks(JsonObject layoutBlocks) {
        this.layoutBlocks = layoutBlocks;
    }

    public ProductRelationRequestBody() {
    }

    @Override
    public String toString() {
        return GsonUtils.getGson().toJson(this);
    }
}
