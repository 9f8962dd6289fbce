/*
 * Describes one edge of a structural graph by an id and the Integer indexes of its start and end
 * nodes. The fields are public and are read and written through plain getters and setters with no
 * checks.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Field;
import d.a.x.c0.Version;

public class HCIStructGraphEdge {

    /**
     * Null when no start node was set, and unboxing it to int then throws NullPointerException;
     * the same holds for toNodeX.
     */
    @Field()
    @Version("SMARTVMS.1")
    public Integer fromNodeX;
    @Field()
    @Version("SMARTVMS.1")
    public String id;
    @Field()
    @Version("SMARTVMS.1")
    public Integer toNodeX;

    /**
     * 
     *         from HCIStructGraphNodeX
     *         
     * 
     */
    @Nullable
    public Integer getFromNodeX() {
        return fromNodeX;
    }

    /**
     * 
     *         unique id
     *         
     * 
     */
    @Nullable
    public String getId() {
        // Returns null until setId has been called, since the field has no initializer.
        return id;
    }

    /**
     * 
     *         to HCIStructGraphNodeX
     *         
     * 
     */
    @Nullable
    public Integer getToNodeX() {
        return toNodeX;
    }

    /**
     * 
     *         from HCIStructGraphNodeX
     *         
     * 
     */
    public void setFromNodeX(Integer fromNodeX) {
        this.fromNodeX = fromNodeX;
    }

    /**
     * 
     *         unique id
     *         
     * 
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     *         to HCIStructGraphNodeX
     *         
     * 
     */
    public void setToNodeX(Integer toNodeX) {
        this.toNodeX = toNodeX;
    }

}
