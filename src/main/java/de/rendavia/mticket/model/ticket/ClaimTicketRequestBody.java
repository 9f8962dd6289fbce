package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the mobile service to move a purchase's ticket to this device.
 */
public class ClaimTicketRequestBody {

    @SerializedName("purchase_id")
    private final String purchaseId;

    /** Set where the ticket is secured with this device's key; null otherwise. */
    @SerializedName("device_identifier")
    private String deviceIdentifier;

    public ClaimTicketRequestBody(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }
}
