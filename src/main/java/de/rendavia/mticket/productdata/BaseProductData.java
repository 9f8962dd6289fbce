package de.rendavia.mticket.productdata;

import de.rendavia.mticket.TICKeosMobileShopBaseProductData;
import de.rendavia.mticket.TICKeosMobileShopLocation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * The base product data of a purchase, filled in through its setters.
 */
public class BaseProductData implements TICKeosMobileShopBaseProductData {

    private int quantity;
    private Date validityBegin;
    private List<String> tariffZoneIdentifiers;
    private TICKeosMobileShopLocation startLocation;
    private List<TICKeosMobileShopLocation> viaLocations;
    private TICKeosMobileShopLocation destinationLocation;
    private BigDecimal price;
    private String currency;

    @Override
    public int getTMSQuantity() {
        return quantity;
    }

    public void setTMSQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public Date getTMSValidityBegin() {
        return validityBegin;
    }

    public void setTMSValidityBegin(Date validityBegin) {
        this.validityBegin = validityBegin;
    }

    @Override
    public List<String> getTMSTariffZoneIdentifiers() {
        return tariffZoneIdentifiers;
    }

    public void setTMSTariffZoneIdentifiers(List<String> tariffZoneIdentifiers) {
        this.tariffZoneIdentifiers = tariffZoneIdentifiers;
    }

    @Override
    public TICKeosMobileShopLocation getTMSStartLocation() {
        return startLocation;
    }

    public void setTMSStartLocation(TICKeosMobileShopLocation startLocation) {
        this.startLocation = startLocation;
    }

    @Override
    public List<TICKeosMobileShopLocation> getTMSViaLocations() {
        return viaLocations;
    }

    public void setTMSViaLocations(List<TICKeosMobileShopLocation> viaLocations) {
        this.viaLocations = viaLocations;
    }

    @Override
    public TICKeosMobileShopLocation getTMSDestinationLocation() {
        return destinationLocation;
    }

    public void setTMSDestinationLocation(TICKeosMobileShopLocation destinationLocation) {
        this.destinationLocation = destinationLocation;
    }

    @Override
    public BigDecimal getTMSPrice() {
        return price;
    }

    public void setTMSPrice(BigDecimal price) {
        this.price = price;
    }

    @Override
    public String getTMSCurrency() {
        return currency;
    }

    public void setTMSCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "BaseProductData{" +
                "quantity=" + quantity +
                ", validityBegin=" + validityBegin +
                ", tariffZoneIdentifiers=" + tariffZoneIdentifiers +
                ", startLocation=" + startLocation +
                ", viaLocations=" + viaLocations +
                ", destinationLocation=" + destinationLocation +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                '}';
    }
}
