package de.rendavia.mticket.model.product;

/**
 * Something that names a product of the shop by its identifier.
 */
public interface StandardProductIdentification {
    ProductIdentifier getProductIdentifier();
}
