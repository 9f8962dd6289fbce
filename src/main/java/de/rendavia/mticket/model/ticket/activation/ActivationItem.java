/*
 * Gson-mapped activation entry holding a button label, a duration and a latest validity end read
 * from JSON keys. Equality and hashing ignore the validity end, so two items that differ only
 * there compare equal.
 */
package de.rendavia.mticket.model.ticket.activation;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ActivationItem {
    @SerializedName("button_text")
    private String buttonText;

    /**
     * Stays 0 when the JSON lacks the key, since Gson only sets fields present in the input.
     */
    private long duration;

    @SerializedName("max_validity_end")
    private Date maxValidityEnd;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActivationItem)) return false;

        ActivationItem that = (ActivationItem) o;

        if (duration != that.duration) return false;
        return buttonText != null ? buttonText.equals(that.buttonText) : that.buttonText == null;
    }

    public String getButtonText() {
        return buttonText;
    }

    public long getDuration() {
        return duration;
    }

    public Date getMaxValidityEnd() {
        return maxValidityEnd;
    }

    @Override
    public int hashCode() {
        int result = buttonText != null ? buttonText.hashCode() : 0;
        // Folds the 64-bit duration into an int by XOR-ing its high and low halves, as
        // Long.hashCode does; for example, duration 5 gives 5.
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMaxValidityEnd(Date maxValidityEnd) {
        this.maxValidityEnd = maxValidityEnd;
    }

}
