/*
 * Describes one car of a train composition: its number, sector, type code and a list of
 * attributes. Getters return the fields directly, and setters replace them without checks.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Field;

import java.util.ArrayList;
import java.util.List;

public class HCISimpleTrainCompositionCar {

    /**
     * Starts as an empty list, so getAttrL gives an empty list rather than null unless setAttrL
     * was passed null.
     */
    @Field()
    public List<HCITrainCompositionA> attrL = new ArrayList<>();
    @Field()
    public String number;
    @Field()
    public String sect;
    /**
     * Boxed Integer: null means no type was given, and unboxing it to int would throw
     * NullPointerException.
     */
    @Field()
    public Integer type;

    /**
     * 
     *     Liste aller Attribute eines Wagens
     *     
     * 
     */
    public List<HCITrainCompositionA> getAttrL() {
        return attrL;
    }

    /**
     * 
     *     Wagennummer (z.B. 25)
     *     
     * 
     */
    @Nullable
    public String getNumber() {
        return number;
    }

    /**
     * 
     *     Wagensektor (z.B. A, B, C, D, 1, 2, 3)
     *     
     * 
     */
    @Nullable
    public String getSect() {
        return sect;
    }

    /**
     * 
     *     Wagentyp
     *     
     * 
     */
    @Nullable
    public Integer getType() {
        return type;
    }

    /**
     * 
     *     Liste aller Attribute eines Wagens
     *     
     * 
     */
    public void setAttrL(List<HCITrainCompositionA> attrL) {
        // Keeps the given list itself, not a copy, so later changes by the caller show through
        // getAttrL.
        this.attrL = attrL;
    }

    /**
     * 
     *     Wagennummer (z.B. 25)
     *     
     * 
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * 
     *     Wagensektor (z.B. A, B, C, D, 1, 2, 3)
     *     
     * 
     */
    public void setSect(String sect) {
        this.sect = sect;
    }

    /**
     * 
     *     Wagentyp
     *     
     * 
     */
    public void setType(Integer type) {
        this.type = type;
    }

}
