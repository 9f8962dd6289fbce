/*
 * Carries five identifiers that name a product (owner, product, tariff level, comfort level and
 * customer type) for the shop's product-data interface. Each interface getter has a setter beside
 * it, and toString lists all five fields before the base class's own string.
 */
package de.rendavia.mticket.productdata;

import de.rendavia.mticket.TICKeosMobileShopProductData;
import de.rendavia.mticket.fragment.debug.BaseProductData;

/**
 * Product data of a purchase named by its product and its sub-products' matching names.
 */
public class ProductData extends BaseProductData implements TICKeosMobileShopProductData {

    /**
     * These fields start null and are only filled through the setters; a field that is never set
     * prints as 'null' in toString.
     */
    private String productOwnerIdentifier;
    private String productIdentifier;
    private String tariffLevelIdentifier;
    private String comfortLevelIdentifier;
    private String customerTypeIdentifier;

    @Override
    public String getTMSProductOwnerIdentifier() {
        return productOwnerIdentifier;
    }

    /**
     * The setters carry the same TMS prefix as the getters but are not part of the interface, so a
     * caller needs a ProductData reference to set values.
     */
    public void setTMSProductOwnerIdentifier(String productOwnerIdentifier) {
        this.productOwnerIdentifier = productOwnerIdentifier;
    }

    @Override
    public String getTMSProductIdentifier() {
        return productIdentifier;
    }

    public void setTMSProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    @Override
    public String getTMSTariffLevelIdentifier() {
        return tariffLevelIdentifier;
    }

    public void setTMSTariffLevelIdentifier(String tariffLevelIdentifier) {
        this.tariffLevelIdentifier = tariffLevelIdentifier;
    }

    @Override
    public String getTMSComfortLevelIdentifier() {
        return comfortLevelIdentifier;
    }

    public void setTMSComfortLevelIdentifier(String comfortLevelIdentifier) {
        this.comfortLevelIdentifier = comfortLevelIdentifier;
    }

    @Override
    public String getTMSCustomerTypeIdentifier() {
        return customerTypeIdentifier;
    }

    public void setTMSCustomerTypeIdentifier(String customerTypeIdentifier) {
        this.customerTypeIdentifier = customerTypeIdentifier;
    }

    @Override
    public String toString() {
        // Example: with owner "A" and product "B" set and the rest unset, the result is
        // ProductData{productOwnerIdentifier='A', productIdentifier='B',
        // tariffLevelIdentifier='null', ...} followed by a space and the base class's string.
        return "ProductData{" +
                "productOwnerIdentifier='" + productOwnerIdentifier + '\'' +
                ", productIdentifier='" + productIdentifier + '\'' +
                ", tariffLevelIdentifier='" + tariffLevelIdentifier + '\'' +
                ", comfortLevelIdentifier='" + comfortLevelIdentifier + '\'' +
                ", customerTypeIdentifier='" + customerTypeIdentifier + '\'' +
                "} " + super.toString();
    }
}
