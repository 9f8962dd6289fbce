/*
 * Holds the four text values of a mail share: the receiver address, the optional sender address
 * and name, and a free-text comment. Each value is a public field with a plain getter and setter,
 * and no method checks or changes a value, so any string, null included, is stored as given.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.x.c0.Field;

public class HCIShareMail {

    @Field()
    public String comment;
    @Field()
    public String recvAddr;
    @Field()
    public String sendAddr;
    @Field()
    public String sendName;

    /**
     * 
     *     Vom Benutzer auszufuellender Freitext
     *     
     * 
     */
    @Nullable
    public String getComment() {
        // Returns null until setComment has been called, since the field has no initializer.
        return comment;
    }

    /**
     * 
     *     Mailadresse des Empfaengers
     *     
     * 
     */
    public String getRecvAddr() {
        // Has no @Nullable mark, yet returns null until setRecvAddr has been called; the @NonNull
        // on the setter is an annotation only and does no runtime check.
        return recvAddr;
    }

    /**
     * 
     *     Mailadresse des Absenders
     *     
     * 
     */
    @Nullable
    public String getSendAddr() {
        return sendAddr;
    }

    /**
     * 
     *     Namen des Absenders
     *     
     * 
     */
    @Nullable
    public String getSendName() {
        return sendName;
    }

    /**
     * 
     *     Vom Benutzer auszufuellender Freitext
     *     
     * 
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * 
     *     Mailadresse des Empfaengers
     *     
     * 
     */
    public void setRecvAddr(@NonNull String recvAddr) {
        this.recvAddr = recvAddr;
    }

    /**
     * 
     *     Mailadresse des Absenders
     *     
     * 
     */
    public void setSendAddr(String sendAddr) {
        this.sendAddr = sendAddr;
    }

    /**
     * 
     *     Namen des Absenders
     *     
     * 
     */
    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

}
