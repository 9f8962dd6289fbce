/*
 * Models an HTML-like element with a name, string attributes and an ordered list of children that
 * are either plain strings or nested tags, and renders it back to markup through toString. The add
 * methods return the same instance so calls can be chained. The static block fills the list of
 * supported tag names that isSupportedTag consults.
 */
package de.talnolor.utils;

import talnolor.StringBuilderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Data-Structure to hold html-like tag related information
 */
public class TalnolorTag {


    public static final String TAG_SIGNET = "SIGNET";
    public static final String TAG_HIGHLIGHT = "HIGHLIGHT";

    public static final ArrayList<String> SUPPORTED_TAGS = new ArrayList<>();

    public static final String ATTR_BG_COLOR = "BG_COLOR";
    public static final String ATTR_FG_COLOR = "FG_COLOR";
    public static final String ATTR_BG_RESOURCE = "BG_RESOURCE";
    public static final String ATTR_BORDER_COLOR = "BORDER_COLOR";

    static {
        SUPPORTED_TAGS.add(TAG_SIGNET);
        SUPPORTED_TAGS.add(TAG_HIGHLIGHT);
        ArrayList<String> supportedAttributes = new ArrayList<>();
        supportedAttributes.add(ATTR_BG_COLOR);
        supportedAttributes.add(ATTR_FG_COLOR);
        supportedAttributes.add(ATTR_BG_RESOURCE);
        supportedAttributes.add(ATTR_BORDER_COLOR);
    }

    /**
     * Matches by equals, so case counts: only "SIGNET" and "HIGHLIGHT" are accepted, not their
     * lower-case forms.
     */
    public static boolean isSupportedTag(String tag) {
        return SUPPORTED_TAGS.contains(tag);
    }

    public final String name;
    /**
     * A HashMap, so attributes appear in toString in hash iteration order rather than insertion
     * order, and adding the same key twice keeps only the last value.
     */
    public final HashMap<String, String> attributes;
    public final ArrayList<Object> contents;

    public TalnolorTag(String tagName) {
        name = tagName;
        contents = new ArrayList<>();
        attributes = new HashMap<>();
    }


    public TalnolorTag addAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public TalnolorTag addContent(String content) {
        contents.add(content);
        return this;
    }

    public TalnolorTag addContent(TalnolorTag tag) {
        contents.add(tag);
        return this;
    }


    public String toString() {
        String attrs = "";
        String cont = "";

        for (Map.Entry<String, String> e : attributes.entrySet()) {
            // Each attribute is prefixed with a space, e.g. name SIGNET with BG_COLOR=1 and
            // content "S1" renders as <SIGNET BG_COLOR="1">S1</SIGNET>.
            attrs = StringBuilderUtils.create(attrs).append(String.format(Locale.getDefault(), " %s=\"%s\"", e.getKey(), e.getValue())).toString();
        }
        for (Object o : contents) {
            // Nested TalnolorTag children render recursively through their own toString.
            cont = StringBuilderUtils.create(cont).append(o.toString()).toString();
        }

        return String.format(Locale.getDefault(), "<%s%s>%s</%s>", name, attrs, cont, name);

    }


}
