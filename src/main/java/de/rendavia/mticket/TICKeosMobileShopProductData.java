package de.rendavia.mticket;

/**
 * A product named by its owner, its matching name and its tariff, comfort and customer levels.
 */
public interface TICKeosMobileShopProductData extends TICKeosMobileShopBaseProductData {
    String getTMSProductOwnerIdentifier();

    String getTMSProductIdentifier();

    String getTMSTariffLevelIdentifier();

    String getTMSComfortLevelIdentifier();

    String getTMSCustomerTypeIdentifier();
}
