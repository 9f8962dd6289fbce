package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.Field;

/**
 * All three fields are strings that start null. refersTo holds another object's id as a string, so
 * matching it to an id is a string comparison.
 */
public class HCISimpleTrainCompositionLegendItem {

    @Field()
    public String id;
    @Field()
    public String refersTo;
    @Field()
    public String text;

    /**
     * 
     *       ID innerhalb der Legendenitems einer HCISimpleTrainComposition
     *       
     * 
     */
    @Nullable
    public String getId() {
        return id;
    }

    /**
     * 
     *       ID des Objektes, auf das dieser Legendeneintrag verweist
     *       
     * 
     */
    @Nullable
    public String getRefersTo() {
        // A null result means this entry refers to nothing given.
        return refersTo;
    }

    /**
     * 
     *      Text des Legendeneintrags
     *       
     * 
     */
    @Nullable
    public String getText() {
        return text;
    }

    /**
     * 
     *       ID innerhalb der Legendenitems einer HCISimpleTrainComposition
     *       
     * 
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     *       ID des Objektes, auf das dieser Legendeneintrag verweist
     *       
     * 
     */
    public void setRefersTo(String refersTo) {
        this.refersTo = refersTo;
    }

    /**
     * 
     *      Text des Legendeneintrags
     *       
     * 
     */
    public void setText(String text) {
        this.text = text;
    }

}
