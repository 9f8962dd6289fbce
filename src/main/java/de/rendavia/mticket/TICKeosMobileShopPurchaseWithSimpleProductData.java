package de.rendavia.mticket;

import java.util.Date;

/**
 * A valid purchase with the preset it matches.
 */
public interface TICKeosMobileShopPurchaseWithSimpleProductData extends TICKeosMobileShopSimpleProductData {
    String getTMSDescription();

    String getTMSPurchaseId();

    String getTMSTicketName();

    Date getTMSValidityEnd();
}
