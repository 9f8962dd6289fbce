/*
 * Read-only settings for one content element: visibility, keyboard type, type, ticket role,
 * default and current value, a read-only flag and validators. The fields have no setters and are
 * mapped by Gson, where one key is renamed.
 */
package de.rendavia.mticket.model.product;

import android.widget.AutoCompleteTextView;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseContent {

    private boolean hidden;

    private String keyboard_type;

    private String type;

    private String ticket_role;

    /**
     * The JSON key is "default", a Java keyword, so the annotation maps it onto defaultValue.
     */
    @SerializedName("default")
    private String defaultValue;

    private String value;

    private boolean readOnly;

    private ArrayList<AutoCompleteTextView.Validator> validators;

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getKeyboardType() {
        return keyboard_type;
    }

    public String getTicketRole() {
        return ticket_role;
    }

    public String getType() {
        return type;
    }

    public ArrayList<AutoCompleteTextView.Validator> getValidators() {
        return validators;
    }

    public String getValue() {
        return value;
    }

    /**
     * Both has-checks here test only for null, so an empty string still counts as present.
     */
    public boolean hasKeyboardType() {
        return keyboard_type != null;
    }

    public boolean hasType() {
        return type != null;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
