package de.rendavia.mticket.productdata;

import de.rendavia.mticket.TICKeosMobileShopSimpleProductData;
import de.rendavia.mticket.fragment.debug.BaseProductData;

/**
 * Product data of a purchase named by the identifier of the product preset it matches.
 */
public class SimpleProductData extends BaseProductData implements TICKeosMobileShopSimpleProductData {

    private String identifier;

    @Override
    public String getTMSIdentifier() {
        return identifier;
    }

    public void setTMSIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return "SimpleProductData{" +
                "identifier='" + identifier + '\'' +
                "} " + super.toString();
    }
}
