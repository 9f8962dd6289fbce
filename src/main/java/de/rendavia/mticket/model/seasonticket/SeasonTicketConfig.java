/*
 * Adds a raw JSON season ticket object to the cart product data held by CartProduct. In a parcel,
 * the superclass writes and reads its part first and the JSON element follows, so the constructor
 * and writeToParcel both call super before touching season_ticket. JSON conversion uses the shared
 * Gson instance, and toString embeds the full JSON output.
 */
package de.rendavia.mticket.model.seasonticket;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.GsonParcelUtils;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.model.cartprice.CartProduct;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class SeasonTicketConfig extends CartProduct {

    public static final Creator<SeasonTicketConfig> CREATOR = new Creator<SeasonTicketConfig>() {
        @Override
        public SeasonTicketConfig createFromParcel(final Parcel source) {
            return new SeasonTicketConfig(source);
        }

        @Override
        public SeasonTicketConfig[] newArray(final int size) {
            return new SeasonTicketConfig[size];
        }
    };

    private JsonObject season_ticket;

    public SeasonTicketConfig(final Parcel in) {
        super(in);
        // super(in) has already consumed CartProduct's part of the parcel, so this read starts
        // exactly where CartProduct's writeToParcel stopped.
        final JsonElement jsonElement = GsonParcelUtils.readFromParcel(in);
        season_ticket = GsonUtils.asObjectOrNull(jsonElement);
    }

    public JsonObject getSeasonTicket() {
        return season_ticket;
    }

    /**
     * Returns an empty string, never null, when there is no season ticket, it has no
     * season_ticket_name, or that entry is not a JsonPrimitive.
     */
    public String getSeasonTicketName() {
        // For example, {"season_ticket_name":"Monthly"} yields "Monthly", while a nested object or
        // array under that key yields "".
        if (season_ticket != null && season_ticket.has("season_ticket_name")) {
            final JsonElement element = season_ticket.get("season_ticket_name");
            if (element instanceof JsonPrimitive) {
                return element.getAsString();
            }
        }
        return "";

    }

    public void setSeasonTicket(final JsonObject season_ticket) {
        this.season_ticket = season_ticket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static SeasonTicketConfig fromJson(final String jsonData) {
        return GsonUtils.getGson().fromJson(jsonData, SeasonTicketConfig.class);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Must run before the JSON element is written so the order matches the Parcel constructor.
        super.writeToParcel(dest, flags);
        GsonParcelUtils.writeToParcel(season_ticket, dest);
    }

    public String toJson() {
        // Serializes this whole object with the shared Gson instance.
        return GsonUtils.getGson().toJson(this);
    }

    @Override
    public String toString() {
        // Every call performs a full JSON serialization.
        return "SeasonTicketConfig:" + toJson();
    }
}
