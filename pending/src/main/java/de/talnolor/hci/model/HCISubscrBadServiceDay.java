package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import d.a.x.c0.Field;

/**
 * HCISubscrBadServiceDay
 *             Structure for problem dates (date).
 *             
 * 
 */
public class HCISubscrBadServiceDay {

    /**
     * Plain string with no format check here; it stays null until setDate is called or the field
     * is filled.
     */
    @Field()
    public String date;

    /**
     * 
     *         Date of the problem day.
     *         
     * 
     */
    public String getDate() {
        return date;
    }

    /**
     * 
     *         Date of the problem day.
     *         
     * 
     */
    public void setDate(@NonNull String date) {
        this.date = date;
    }

}
