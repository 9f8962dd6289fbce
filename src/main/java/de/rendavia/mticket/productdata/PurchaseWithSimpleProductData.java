/*
 * Holds the same four ticket fields as the full-product variant (name, purchase id, description
 * and validity end), but builds on SimpleProductData. Values come in through the ticket-data
 * setters and go out through the shop interface getters. A field not yet set reads as null.
 * toString prints the four fields and then the parent's string.
 */
package de.rendavia.mticket.productdata;

import de.rendavia.mticket.TICKeosMobileShopPurchaseWithSimpleProductData;

import java.util.Date;

/**
 * Class implements the purchase id data part TICKeosMobileShopSimpleProductData and TICKeosMobileShopPurchaseWithSimpleProductData
 * to set the data on the ticket
 */

public class PurchaseWithSimpleProductData extends SimpleProductData implements TICKeosMobileShopPurchaseWithSimpleProductData, TicketDataSettable {

    private String ticketName;
    private String purchaseId;
    private String description;
    private Date validityEnd;

    @Override
    public String getTMSDescription() {
        return description;
    }

    @Override
    public String getTMSPurchaseId() {
        return purchaseId;
    }

    @Override
    public String getTMSTicketName() {
        return ticketName;
    }

    @Override
    public Date getTMSValidityEnd() {
        return validityEnd;
    }

    @Override
    public void setTMSDescription(String description) {
        this.description = description;
    }

    @Override
    public void setTMSPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    @Override
    public void setTMSTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    @Override
    public void setTMSValidityEnd(Date validityEnd) {
        // The Date reference is stored as given, not copied, so whoever holds it can still change
        // the value the getter returns.
        this.validityEnd = validityEnd;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes.
        return "PurchaseWithSimpleProductData{" +
                "ticketName='" + ticketName + '\'' +
                ", purchaseId='" + purchaseId + '\'' +
                ", validityEnd=" + validityEnd +
                ", description='" + description + '\'' +
                "} " + super.toString();
    }
}
