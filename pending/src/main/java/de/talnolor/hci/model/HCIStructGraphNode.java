package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Field;
import d.a.x.c0.Version;

public class HCIStructGraphNode {

    /**
     * Every field carries the same Version annotation. All fields except mainNodeX start null.
     */
    @Field()
    @Version("SMARTVMS.1")
    public HCICoord coord;
    @Field()
    @Version("SMARTVMS.1")
    public String id;
    /**
     * Boxed Integer: null when absent, distinct from 0.
     */
    @Field()
    @Version("SMARTVMS.1")
    public Integer locX;
    /**
     * The default -1 is set in both the annotation and the initializer, so an unset reference
     * reads -1 rather than null. Keep the two equal.
     */
    @DefaultValue("-1")
    @Field()
    @Version("SMARTVMS.1")
    public Integer mainNodeX = -1;
    @Field()
    @Version("SMARTVMS.1")
    public String name;
    /**
     * Null when not given, which is distinct from UNDEF.
     */
    @Field()
    @Version("SMARTVMS.1")
    public HCIStructGraphNodeType type;

    /**
     * 
     *         a coord to be used for zooming in the map
     *         
     * 
     */
    @Nullable
    public HCICoord getCoord() {
        return coord;
    }

    /**
     * 
     *         unique id of the node
     *         
     * 
     */
    @Nullable
    public String getId() {
        return id;
    }

    /**
     * 
     *         reference to the associated location
     *         
     * 
     */
    @Nullable
    public Integer getLocX() {
        return locX;
    }

    /**
     * 
     *         mainNodeX is the reference to the main node, which represents the station.
     *         Default is -1.
     *         
     * 
     */
    public Integer getMainNodeX() {
        // Not marked nullable because the field starts at -1, yet setMainNodeX accepts null.
        return mainNodeX;
    }

    /**
     * 
     *         the name of the station
     *         
     * 
     */
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * 
     *         the type of this node
     *         
     * 
     */
    @Nullable
    public HCIStructGraphNodeType getType() {
        return type;
    }

    /**
     * 
     *         a coord to be used for zooming in the map
     *         
     * 
     */
    public void setCoord(HCICoord coord) {
        this.coord = coord;
    }

    /**
     * 
     *         unique id of the node
     *         
     * 
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     *         reference to the associated location
     *         
     * 
     */
    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    /**
     * 
     *         mainNodeX is the reference to the main node, which represents the station.
     *         Default is -1.
     *         
     * 
     */
    public void setMainNodeX(Integer mainNodeX) {
        this.mainNodeX = mainNodeX;
    }

    /**
     * 
     *         the name of the station
     *         
     * 
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     *         the type of this node
     *         
     * 
     */
    public void setType(HCIStructGraphNodeType type) {
        this.type = type;
    }

}
