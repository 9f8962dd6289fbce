/*
 * Pairs a content string with an HCIContentType that says how to read it, for example HTML or
 * URL_EXT; both fields start as null, and their setters are marked @NonNull.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import d.a.x.c0.Element;

public class HCIContent {

    /**
     * Inhalt
     *
     */
    @Element
    public String content;

    /**
     * Typ
     *
     */
    @Element
    public HCIContentType type;

    /**
     * Inhalt
     *
     */
    public String getContent() {
        return content;
    }

    /**
     * Typ
     *
     */
    public HCIContentType getType() {
        return type;
    }

    /**
     * Inhalt
     *
     */
    public void setContent(@NonNull String value) {
        this.content = value;
    }

    /**
     * Typ
     *
     */
    public void setType(@NonNull HCIContentType value) {
        this.type = value;
    }

}
