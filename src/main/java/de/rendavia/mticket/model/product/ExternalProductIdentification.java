package de.rendavia.mticket.model.product;

/**
 * Something that may name a product of an external service, by its service, ref and path.
 */
public interface ExternalProductIdentification {

    boolean isExternalProduct();

    String getProductPath();

    String getProductRef();

    String getProductService();
}
