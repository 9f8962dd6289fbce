/*
 * Carries flags describing one connection plus an optional hint text. Nine Boolean flags are
 * annotated @DefaultValue("false"), and the no-argument constructor sets each of them to false, so
 * a fresh instance agrees with those annotations; hint has no default and starts as null. Getters
 * and setters read and write the fields directly, without checks.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Element;

public class HCIConnectionStatus {

    /**
     * convenient
     *
     */
    @DefaultValue("false")
    @Element
    public Boolean convenient;

    /**
     * daily
     *
     */
    @DefaultValue("false")
    @Element
    public Boolean daily;

    /**
     * detour
     *
     */
    @DefaultValue("false")
    @Element
    public Boolean detour;

    /**
     * direct
     *
     */
    @DefaultValue("false")
    @Element
    public Boolean direct;

    /**
     * economic
     *
     */
    @DefaultValue("false")
    @Element
    public Boolean economic;

    /**
     * Hinweis
     *
     */
    @Element
    public String hint;

    /**
     * slow direct
     *
     */
    @DefaultValue("false")
    @Element
    public Boolean slowDirect;

    /**
     * special train
     *
     */
    @DefaultValue("false")
    @Element
    public Boolean specialtrain;

    /**
     * subOptimalDirect
     *
     */
    @DefaultValue("false")
    @Element
    public Boolean subOptimalDirect;

    /**
     * ukNationalRouteingGuideFailure
     *
     */
    @DefaultValue("false")
    @Element
    public Boolean ukNationalRouteingGuideFailure;

    public HCIConnectionStatus() {

        // Assigned here because the fields have no initializers; without this step they would
        // start as null, and unboxing them would throw NullPointerException.
        this.convenient = false;

        this.daily = false;

        this.detour = false;

        this.direct = false;

        this.economic = false;

        this.slowDirect = false;

        this.specialtrain = false;

        this.subOptimalDirect = false;

        // Last of the nine flags; hint is left alone and stays null.
        this.ukNationalRouteingGuideFailure = false;
    }

    /**
     * convenient
     *
     */
    public Boolean getConvenient() {
        return convenient;
    }

    /**
     * daily
     *
     */
    public Boolean getDaily() {
        return daily;
    }

    /**
     * detour
     *
     */
    public Boolean getDetour() {
        return detour;
    }

    /**
     * direct
     *
     */
    public Boolean getDirect() {
        return direct;
    }

    /**
     * economic
     *
     */
    public Boolean getEconomic() {
        return economic;
    }

    /**
     * Hinweis
     *
     */
    @Nullable
    public String getHint() {
        // Null unless setHint was called with a value; this is the only getter in the class marked
        // @Nullable.
        return hint;
    }

    /**
     * slow direct
     *
     */
    public Boolean getSlowDirect() {
        return slowDirect;
    }

    /**
     * special train
     *
     */
    public Boolean getSpecialtrain() {
        return specialtrain;
    }

    /**
     * subOptimalDirect
     *
     */
    public Boolean getSubOptimalDirect() {
        return subOptimalDirect;
    }

    /**
     * ukNationalRouteingGuideFailure
     *
     */
    public Boolean getUkNationalRouteingGuideFailure() {
        return ukNationalRouteingGuideFailure;
    }

    /**
     * convenient
     *
     */
    public void setConvenient(Boolean value) {
        // No null check: setConvenient(null) stores null, and a later if (getConvenient()) then
        // throws NullPointerException on unboxing. The other flag setters behave the same way.
        this.convenient = value;
    }

    /**
     * daily
     *
     */
    public void setDaily(Boolean value) {
        this.daily = value;
    }

    /**
     * detour
     *
     */
    public void setDetour(Boolean value) {
        this.detour = value;
    }

    /**
     * direct
     *
     */
    public void setDirect(Boolean value) {
        this.direct = value;
    }

    /**
     * economic
     *
     */
    public void setEconomic(Boolean value) {
        this.economic = value;
    }

    /**
     * Hinweis
     *
     */
    public void setHint(String value) {
        // Stores the text as given, null included; no flag changes with it.
        this.hint = value;
    }

    /**
     * slow direct
     *
     */
    public void setSlowDirect(Boolean value) {
        this.slowDirect = value;
    }

    /**
     * special train
     *
     */
    public void setSpecialtrain(Boolean value) {
        this.specialtrain = value;
    }

    /**
     * subOptimalDirect
     *
     */
    public void setSubOptimalDirect(Boolean value) {
        this.subOptimalDirect = value;
    }

    /**
     * ukNationalRouteingGuideFailure
     *
     */
    public void setUkNationalRouteingGuideFailure(Boolean value) {
        this.ukNationalRouteingGuideFailure = value;
    }

}
