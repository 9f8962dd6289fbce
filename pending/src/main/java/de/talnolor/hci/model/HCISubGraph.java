/*
 * Describes a sub graph by a string id, an Integer index and an optional name, each with a plain
 * getter and setter.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.Field;

public class HCISubGraph {

    @Field()
    public String id;
    @Field()
    public Integer index;
    @Field()
    public String name;

    /**
     * 
     *         unique id as String
     *         
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * 
     *         unique index
     *         
     * 
     */
    public Integer getIndex() {
        // Not marked @Nullable, but returns null until setIndex is called; unboxing that to int
        // throws NullPointerException.
        return index;
    }

    /**
     * 
     *         name of HCISubGraph
     *         
     * 
     */
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * 
     *         unique id as String
     *         
     * 
     */
    public void setId(@NonNull String id) {
        this.id = id;
    }

    /**
     * 
     *         unique index
     *         
     * 
     */
    public void setIndex(@NonNull Integer index) {
        // The @NonNull is an annotation only, so a null argument is stored without error.
        this.index = index;
    }

    /**
     * 
     *         name of HCISubGraph
     *         
     * 
     */
    public void setName(String name) {
        this.name = name;
    }

}
