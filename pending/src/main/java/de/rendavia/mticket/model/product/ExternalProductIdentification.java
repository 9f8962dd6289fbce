package de.rendavia.mticket.model.product;

/**
 * Something that may name a product of an external service by its reference, path and service.
 */
public interface ExternalProductIdentification {
    boolean isExternalProduct();

    String getProductRef();

    String getProductPath();

    String getProductService();
}
