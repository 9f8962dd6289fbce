package de.rendavia.mticket.model.price;

import de.rendavia.mticket.model.product.ProductIdentifier;

/**
 * Names one field of a product's form: the product, the request block and the field's name.
 */
public interface LayoutFieldIdentification {

    ProductIdentifier getProductIdentifier();

    String getRequestBlock();

    String getFieldName();
}
