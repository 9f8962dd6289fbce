/*
 * Holds the parameters of a structural graph request: the method, departure and arrival locations,
 * a journey id, and date and time strings. The method starts at JOURNEY_COURSE and every other
 * field starts null. The setters store values as given, and nothing here checks which fields are
 * filled or how they fit together.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import d.a.x.c0.DefaultValue;
import d.a.x.c0.Field;
import d.a.x.c0.Version;

/**
 * HCIStructGraphInputReference
 *         The reference for structural graph request
 *         
 * 
 */
public class HCIStructGraphInputReference {

    @DefaultValue("JOURNEY_COURSE")
    @Field()
    @Version("SMARTVMS.1")
    public HCIStructGraphMethod method = HCIStructGraphMethod.JOURNEY_COURSE;
    @Field()
    @Version("SMARTVMS.1")
    public HCILocation arrLoc;
    /**
     * Kept as plain text: no format is parsed or checked here, and the same applies to time.
     */
    @Field()
    @Version("SMARTVMS.1")
    public String date;
    @Field()
    @Version("SMARTVMS.1")
    public HCILocation depLoc;
    @Field()
    @Version("SMARTVMS.1")
    public String jid;
    @Field()
    @Version("SMARTVMS.1")
    public String time;

    /**
     * 
     *         arrival location
     *         
     * 
     */
    @Nullable
    public HCILocation getArrLoc() {
        return arrLoc;
    }

    /**
     * 
     *         date
     *         
     * 
     */
    @Nullable
    public String getDate() {
        return date;
    }

    /**
     * 
     *         departure location
     *         
     * 
     */
    @Nullable
    public HCILocation getDepLoc() {
        return depLoc;
    }

    /**
     * 
     *         journey id
     *         
     * 
     */
    @Nullable
    public String getJid() {
        return jid;
    }

    /**
     * 
     *         method of the structural graph request
     *         
     * 
     */
    public HCIStructGraphMethod getMethod() {
        // Not marked @Nullable because of the initializer, but returns null if setMethod(null) was
        // called.
        return method;
    }

    /**
     * 
     *         time
     *         
     * 
     */
    @Nullable
    public String getTime() {
        return time;
    }

    /**
     * 
     *         arrival location
     *         
     * 
     */
    public void setArrLoc(HCILocation arrLoc) {
        this.arrLoc = arrLoc;
    }

    /**
     * 
     *         date
     *         
     * 
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 
     *         departure location
     *         
     * 
     */
    public void setDepLoc(HCILocation depLoc) {
        this.depLoc = depLoc;
    }

    /**
     * 
     *         journey id
     *         
     * 
     */
    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * 
     *         method of the structural graph request
     *         
     * 
     */
    public void setMethod(HCIStructGraphMethod method) {
        this.method = method;
    }

    /**
     * 
     *         time
     *         
     * 
     */
    public void setTime(String time) {
        this.time = time;
    }

}
