/*
 * Gson-mapped holder for a product's validity start date (JSON key product_valid_from_date),
 * destination and location; it has no accessors.
 */
package de.rendavia.mticket.model.product;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ProductRelationField {

    @SerializedName(value = "product_valid_from_date")
    private Date productValidFromDate;

    private String destination;

    private String location;

    public ProductRelationField() {
    }
}
