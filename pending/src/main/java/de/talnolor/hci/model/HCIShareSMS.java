/*
 * Holds an SMS share: the receiver number and an optional message, each a public field with a
 * plain getter and setter that store any string as given.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.Field;

public class HCIShareSMS {

    @Field()
    public String msg;
    @Field()
    public String recvNum;

    /**
     * 
     *     Kurzmitteilung
     *     
     * 
     */
    @Nullable
    public String getMsg() {
        return msg;
    }

    /**
     * 
     *     Nummer des Empfaengers
     *     
     * 
     */
    public String getRecvNum() {
        // Returns null until setRecvNum is called; the setter's @NonNull is not checked at
        // runtime.
        return recvNum;
    }

    /**
     * 
     *     Kurzmitteilung
     *     
     * 
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 
     *     Nummer des Empfaengers
     *     
     * 
     */
    public void setRecvNum(@NonNull String recvNum) {
        this.recvNum = recvNum;
    }

}
