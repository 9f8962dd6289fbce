package de.rendavia.mticket;

/**
 * Identifies a product category of the shop by its type and identifier.
 */
public interface TICKeosCategoryIdentifier {
    String getIdentifier();

    String getType();
}
