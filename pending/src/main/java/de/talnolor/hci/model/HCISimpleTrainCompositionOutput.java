/*
 * Describes one exit side of a train composition: the leaving direction and the groups that belong
 * to it, each with a plain getter and setter.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Field;

import java.util.ArrayList;
import java.util.List;

public class HCISimpleTrainCompositionOutput {

    @Field()
    public HCISimpleTrainCompositionLeavingDirection dir;
    /**
     * Groups are held as Integer values, not group objects. The list starts empty, so getGroupL
     * does not return null unless setGroupL was passed null.
     */
    @Field()
    public List<Integer> groupL = new ArrayList<>();

    /**
     * 
     *     LeavingDirection des Zuges
     *     
     * 
     */
    @Nullable
    public HCISimpleTrainCompositionLeavingDirection getDir() {
        return dir;
    }

    /**
     * 
     *     Liste aller Gruppen fuer diesen Zugausgang
     *     
     * 
     */
    public List<Integer> getGroupL() {
        return groupL;
    }

    /**
     * 
     *     LeavingDirection des Zuges
     *     
     * 
     */
    public void setDir(HCISimpleTrainCompositionLeavingDirection dir) {
        this.dir = dir;
    }

    /**
     * 
     *     Liste aller Gruppen fuer diesen Zugausgang
     *     
     * 
     */
    public void setGroupL(List<Integer> groupL) {
        this.groupL = groupL;
    }

}
