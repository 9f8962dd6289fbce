/*
 * Gson-mapped holder for an optional return-trip activation item read from the "return_trip" key.
 * A missing key leaves the item null, which hasReturnTrip reports, and equality and hash code
 * depend only on that item.
 */
package de.rendavia.mticket.model.ticket.activation;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Activation {

    @SerializedName("return_trip")
    private ActivationItem returnTrip;

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof Activation)) return false;
        Activation that = (Activation) o;
        return Objects.equals(returnTrip, that.returnTrip);
    }

    public ActivationItem getReturnTrip() {
        return returnTrip;
    }

    public boolean hasReturnTrip() {
        return returnTrip != null;
    }

    @Override
    public int hashCode() {
        // A null item hashes to 0, which matches equals, where two null items compare equal.
        return returnTrip != null ? returnTrip.hashCode() : 0;
    }

    public void setReturnTrip(ActivationItem returnTrip) {
        this.returnTrip = returnTrip;
    }
}
