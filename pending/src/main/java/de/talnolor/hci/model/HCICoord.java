package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * A point given by x (easting) and y (northing) as integers. floor and z are optional.
 */
public class HCICoord {

    /**
     * Etage innerhalb eines Gebäudes
     *
     */
    @Element
    public Integer floor;

    @Element
    public List<HCIGraphNode> viewAlternatives = new ArrayList<HCIGraphNode>();

    /**
     * Länge (Rechtswert)
     *
     */
    @Element
    public Integer x;

    /**
     * Breite (Hochwert)
     *
     */
    @Element
    public Integer y;

    /**
     * Höhe
     * <ul>
     *       <li>Standardwert 99999999 für unbekannt</li>
     * </ul>
     *
     */
    @DefaultValue("99999999")
    @Element
    public Integer z = 99999999;

    /**
     * Etage innerhalb eines Gebäudes
     *
     */
    @Nullable
    public Integer getFloor() {
        return floor;
    }

    /**
     * Alternative graph nodes for this coordinate; the list starts empty rather than null.
     */
    public List<HCIGraphNode> getViewAlternatives() {
        return viewAlternatives;
    }

    /**
     * Länge (Rechtswert)
     *
     */
    public Integer getX() {
        return x;
    }

    /**
     * Breite (Hochwert)
     *
     */
    public Integer getY() {
        return y;
    }

    /**
     * Höhe
     * <ul>
     *       <li>Standardwert 99999999 für unbekannt</li>
     * </ul>
     *
     */
    public Integer getZ() {
        // 99999999 marks an unknown height, so check for it before using z as a real height.
        return z;
    }

    /**
     * Etage innerhalb eines Gebäudes
     *
     */
    public void setFloor(Integer value) {
        this.floor = value;
    }

    public void setViewAlternatives(List<HCIGraphNode> value) {
        this.viewAlternatives = value;
    }

    /**
     * Länge (Rechtswert)
     *
     */
    public void setX(@NonNull Integer value) {
        // x and y have no default and stay null until set.
        this.x = value;
    }

    /**
     * Breite (Hochwert)
     *
     */
    public void setY(@NonNull Integer value) {
        this.y = value;
    }

    /**
     * Höhe
     * <ul>
     *       <li>Standardwert 99999999 für unbekannt</li>
     * </ul>
     *
     */
    public void setZ(Integer value) {
        this.z = value;
    }

}
