/*
 * Adds four ticket fields to the product data inherited from ProductData: name, purchase id,
 * description and validity end. The ticket-data setters fill these fields and the shop interface
 * getters read them back. Each field is null until its setter runs. toString lists the four fields
 * and then appends the parent's own string.
 */
package de.rendavia.mticket.productdata;

import de.rendavia.mticket.TICKeosMobileShopPurchaseWithProductData;

import java.util.Date;

/**
 * Class implements the purchase id data part TICKeosMobileShopProductData and TICKeosMobileShopPurchaseWithProductData
 * to set the data on the ticket
 */
public class PurchaseWithProductData extends ProductData implements TICKeosMobileShopPurchaseWithProductData, TicketDataSettable {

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
        // Keeps the caller's Date object itself, so later changes to that object show up in
        // getTMSValidityEnd.
        this.validityEnd = validityEnd;
    }

    @Override
    public String toString() {
        // validityEnd is printed through Date.toString, and the parent's text follows after a
        // space.
        return "PurchaseWithProductData{" +
                "ticketName='" + ticketName + '\'' +
                ", purchaseId='" + purchaseId + '\'' +
                ", validityEnd=" + validityEnd +
                ", description='" + description + '\'' +
                "} " + super.toString();
    }
}
