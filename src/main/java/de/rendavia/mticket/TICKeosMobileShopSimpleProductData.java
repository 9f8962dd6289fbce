package de.rendavia.mticket;

/**
 * A product named by the identifier of one of the shop's product presets.
 */
public interface TICKeosMobileShopSimpleProductData extends TICKeosMobileShopBaseProductData {
    String getTMSIdentifier();
}
