/*
 * Holds one selectable group option: a name, an icon index and a bit index, all null until set and
 * all returned through @Nullable getters.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Element;

public class HCIConnectionScoreGroupSelection {

    /**
     * Ankreuzwert
     *
     */
    @Element
    public Integer bitIdx;

    /**
     * Icon-Index
     *
     */
    @Element
    public Integer icoX;

    /**
     * Name der Auswahlmoeglichkeit
     *
     */
    @Element
    public String name;

    /**
     * Ankreuzwert
     *
     */
    @Nullable
    public Integer getBitIdx() {
        // Null until setBitIdx is called, and the setter also accepts null, so unboxing the result
        // needs a null check first.
        return bitIdx;
    }

    /**
     * Icon-Index
     *
     */
    @Nullable
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * Name der Auswahlmoeglichkeit
     *
     */
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * Ankreuzwert
     *
     */
    public void setBitIdx(Integer value) {
        this.bitIdx = value;
    }

    /**
     * Icon-Index
     *
     */
    public void setIcoX(Integer value) {
        this.icoX = value;
    }

    /**
     * Name der Auswahlmoeglichkeit
     *
     */
    public void setName(String value) {
        this.name = value;
    }

}
