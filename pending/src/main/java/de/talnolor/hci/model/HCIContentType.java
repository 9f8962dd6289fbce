/*
 * Lists twelve content kinds as enum constants, each keeping its own string in value; the static
 * block indexes all twelve by that string so that fromValue can turn an incoming string into a
 * constant, and toString gives the string back.
 */
package de.talnolor.hci.model;

import d.a.x.c0.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIContentType {

    /**
     * Anwendungskontext
     *
     */
    @EnumValue("APP_CTX")
    APP_CTX("APP_CTX"),

    /**
     * HTML-Seite
     *
     */
    @EnumValue("HTML")
    HTML("HTML"),

    /**
     * Tarif
     *
     */
    @EnumValue("LIB_TARIFF")
    LIB_TARIFF("LIB_TARIFF"),

    /**
     * Produktdaten
     *
     */
    @EnumValue("TKTLIB_EOS_PRODDATA")
    TKTLIB_EOS_PRODDATA("TKTLIB_EOS_PRODDATA"),

    @EnumValue("TKTLIB_EOS_RELDATA")
    TKTLIB_EOS_RELDATA("TKTLIB_EOS_RELDATA"),

    /**
     * Seriennummer
     *
     */
    @EnumValue("TKTLIB_EOS_SERIALDATA")
    TKTLIB_EOS_SERIALDATA("TKTLIB_EOS_SERIALDATA"),

    /**
     * keine Angabe
     *
     */
    @EnumValue("UNDEF")
    UNDEF("UNDEF"),

    /**
     * URL zu einer App
     *
     */
    @EnumValue("URL_APP")
    URL_APP("URL_APP"),

    /**
     * URL außerhalb der App
     *
     */
    @EnumValue("URL_EXT")
    URL_EXT("URL_EXT"),

    /**
     * URL innerhalb der App
     *
     */
    @EnumValue("URL_INT")
    URL_INT("URL_INT"),

    /**
     * Universal-URL
     *
     */
    @EnumValue("URL_UNIVERSAL")
    URL_UNIVERSAL("URL_UNIVERSAL"),

    /**
     * Tarif für WebView
     *
     */
    @EnumValue("WEBVIEW_TARIFF")
    WEBVIEW_TARIFF("WEBVIEW_TARIFF");

    public final String value;

    public static Map<String, HCIContentType> constants = new HashMap<String, HCIContentType>();

    static {
        for (HCIContentType c : HCIContentType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIContentType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact match only: fromValue("HTML") returns HTML, while "html" or null throws
     * IllegalArgumentException; UNDEF is an ordinary constant, returned only for the string
     * "UNDEF".
     */
    public static HCIContentType fromValue(String value) {
        HCIContentType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
