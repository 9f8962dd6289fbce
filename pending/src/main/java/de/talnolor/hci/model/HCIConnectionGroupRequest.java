package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import d.a.x.c0.Element;

/**
 * Request entry attached to a score group. Neither field has a default, so both stay null until
 * set.
 */
public class HCIConnectionGroupRequest {

    /**
     * Wert für die Eigenschaft autosend im Request
     *
     */
    @Element
    public Boolean autosend;

    /**
     * Request-ID
     *
     */
    @Element
    public String id;

    /**
     * Wert für die Eigenschaft autosend im Request
     *
     */
    public Boolean getAutosend() {
        return autosend;
    }

    /**
     * Request-ID
     *
     */
    public String getId() {
        return id;
    }

    /**
     * Wert für die Eigenschaft autosend im Request
     *
     */
    public void setAutosend(@NonNull Boolean value) {
        this.autosend = value;
    }

    /**
     * Request-ID
     *
     */
    public void setId(@NonNull String value) {
        this.id = value;
    }

}
