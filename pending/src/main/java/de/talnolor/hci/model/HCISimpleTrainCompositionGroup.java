package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Field;

import java.util.ArrayList;
import java.util.List;

public class HCISimpleTrainCompositionGroup {

    /**
     * Both lists start empty, so absent data reads as empty. The setters accept any list,
     * including null.
     */
    @Field()
    public List<Integer> carL = new ArrayList<>();
    @Field()
    public String dest;
    @Field()
    public List<Integer> liXL = new ArrayList<>();

    /**
     * 
     *     Liste aller Wageneinheiten einer Gruppe
     *     
     * 
     */
    public List<Integer> getCarL() {
        // Returns the stored list itself; adding to it changes this group.
        return carL;
    }

    /**
     * 
     *     Endpunkt der Wageneinheit
     *     
     * 
     */
    @Nullable
    public String getDest() {
        // Null when not given, since the field has no initializer.
        return dest;
    }

    /**
     * 
     *     Liste von Fussnoten der Durchsage fuer diese Wagengruppe
     *     
     * 
     */
    public List<Integer> getLiXL() {
        return liXL;
    }

    /**
     * 
     *     Liste aller Wageneinheiten einer Gruppe
     *     
     * 
     */
    public void setCarL(List<Integer> carL) {
        this.carL = carL;
    }

    /**
     * 
     *     Endpunkt der Wageneinheit
     *     
     * 
     */
    public void setDest(String dest) {
        this.dest = dest;
    }

    /**
     * 
     *     Liste von Fussnoten der Durchsage fuer diese Wagengruppe
     *     
     * 
     */
    public void setLiXL(List<Integer> liXL) {
        this.liXL = liXL;
    }

}
