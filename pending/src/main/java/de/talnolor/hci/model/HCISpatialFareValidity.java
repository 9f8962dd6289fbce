package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * The five single values are boxed Integers that stay null when absent, so null and 0 remain
 * distinct. Only the list field starts non-null.
 */
public class HCISpatialFareValidity {

    @Field()
    public Integer DL;
    @Field()
    public Integer DS;
    @Field()
    public Integer OL;
    @Field()
    public Integer OS;
    @Field()
    public Integer RI;
    /**
     * Starts as an empty list, so a missing list reads as empty, but setVL may replace it with
     * null.
     */
    @Field()
    public List<Integer> VL = new ArrayList<>();

    /**
     * 
     *     IdX der Destination Location
     *     
     * 
     */
    @Nullable
    public Integer getDL() {
        return DL;
    }

    /**
     * 
     *     IdX der Destination Station
     *     
     * 
     */
    @Nullable
    public Integer getDS() {
        return DS;
    }

    /**
     * 
     *     IdX der Origin Location
     *     
     * 
     */
    @Nullable
    public Integer getOL() {
        return OL;
    }

    /**
     * 
     *     IdX der Origin Station
     *     
     * 
     */
    @Nullable
    public Integer getOS() {
        return OS;
    }

    /**
     * 
     *     Routing Info IDX
     *     
     * 
     */
    @Nullable
    public Integer getRI() {
        return RI;
    }

    /**
     * 
     *     Liste aller "Via Location" 
     *     
     * 
     */
    public List<Integer> getVL() {
        // Returns the stored list itself, so caller changes alter this object.
        return VL;
    }

    /**
     * 
     *     IdX der Destination Location
     *     
     * 
     */
    public void setDL(Integer DL) {
        this.DL = DL;
    }

    /**
     * 
     *     IdX der Destination Station
     *     
     * 
     */
    public void setDS(Integer DS) {
        this.DS = DS;
    }

    /**
     * 
     *     IdX der Origin Location
     *     
     * 
     */
    public void setOL(Integer OL) {
        this.OL = OL;
    }

    /**
     * 
     *     IdX der Origin Station
     *     
     * 
     */
    public void setOS(Integer OS) {
        this.OS = OS;
    }

    /**
     * 
     *     Routing Info IDX
     *     
     * 
     */
    public void setRI(Integer RI) {
        this.RI = RI;
    }

    /**
     * 
     *     Liste aller "Via Location" 
     *     
     * 
     */
    public void setVL(List<Integer> VL) {
        this.VL = VL;
    }

}
