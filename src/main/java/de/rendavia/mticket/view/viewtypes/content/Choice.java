/*
 * Selectable option with a key, a display value, an optional second input Field and a semester
 * type id. It also holds a mutable value the user enters for that input. Instances come from JSON
 * through fromJson, or from DTOs through a Gson round trip. toValueString and toUserString join
 * the key or the value with the entered text. equals and hashCode include the entered text, so a
 * Choice's equality changes after setSelectedFieldValue.
 */
package de.rendavia.mticket.view.viewtypes.content;

import de.rendavia.mticket.common.GsonUtils;

import haf.ChoiceDto;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class Choice {

    /**
     * JSON member names that fromJson reads.
     */
    public static final String KEY_KEY = "key";
    public static final String KEY_VALUE = "value";
    public static final String KEY_LEN = "field2_length";
    public static final String KEY_LABEL = "field2_label";
    public static final String KEY_HINT = "field2_hint";
    public static final String KEY_PATTERN = "field2_pattern";
    public static final String KEY_SEMESTER = "semester_type_id";
    /**
     * Separates key and entered text in toValueString, for example "A|123".
     */
    public static final String DELIMETER = "|";

    /**
     * Describes a second input for a choice; blank label, hint or pattern strings are stored as
     * null.
     */
    public static class Field {
        private final int field2_length;
        private final String field2_label;
        private final String field2_hint;
        private final String field2_pattern;

        public Field(int field2_length, String field2_label, String field2_hint, String field2_pattern) {
            super();
            this.field2_length = field2_length;
            // Trims the label, and an empty or whitespace-only label becomes null; for example, "
            // Name " becomes "Name", and "  " equals null in equals and hashCode.
            if ( field2_label != null ) {
                field2_label = field2_label.trim();
                this.field2_label = field2_label.length()>0 ? field2_label : null;
            } else {
                this.field2_label = null;
            }
            if ( field2_hint != null ) {
                field2_hint = field2_hint.trim();
                this.field2_hint = field2_hint.length()>0 ? field2_hint : null;
            } else {
                this.field2_hint = null;
            }
            if ( field2_pattern != null ) {
                field2_pattern = field2_pattern.trim();
                this.field2_pattern = field2_pattern.length()>0 ? field2_pattern : null;
            } else {
                this.field2_pattern = null;
            }
        }

        public int getLength() {
            return field2_length;
        }

        public String getLabel() {
            return field2_label;
        }

        public String getHint() {
            return field2_hint;
        }

        public String getPattern() {
            return field2_pattern;
        }

        /**
         * Covers the same four members as equals, so equal Fields hash alike.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((field2_hint == null) ? 0 : field2_hint.hashCode());
            result = prime * result + ((field2_label == null) ? 0 : field2_label.hashCode());
            result = prime * result + field2_length;
            result = prime * result + ((field2_pattern == null) ? 0 : field2_pattern.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Field other = (Field) obj;
            if (field2_hint == null) {
                if (other.field2_hint != null) return false;
            } else if (!field2_hint.equals(other.field2_hint)) return false;
            if (field2_label == null) {
                if (other.field2_label != null) return false;
            } else if (!field2_label.equals(other.field2_label)) return false;
            if (field2_length != other.field2_length) return false;
            if (field2_pattern == null) {
                if (other.field2_pattern != null) return false;
            } else if (!field2_pattern.equals(other.field2_pattern)) return false;
            return true;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Field [field2_length=");
            builder.append(field2_length);
            builder.append(", field2_label=");
            builder.append(field2_label);
            builder.append(", field2_hint=");
            builder.append(field2_hint);
            builder.append(", field2_pattern=");
            builder.append(field2_pattern);
            builder.append("]");
            return builder.toString();
        }
    }

    private final String key;
    private final String value;
    private final Field mField;
    private final int semester_type_id;
    /**
     * The only mutable member; it takes part in equals and hashCode.
     */
    private String mSelectedFieldValue;

    public Choice(String keyAndValue) {
        // The single string serves as both key and display value.
        this(keyAndValue, keyAndValue);
    }

    public Choice(String key, String value) {
        // No Field and semester id 0, so hasField is false.
        this(key, value, null, 0);
    }

    public Choice(String key, String value, Field field, int semester_type_id) {
        super();
        this.key = key;
        this.value = value;
        this.mField = field;
        this.semester_type_id = semester_type_id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Field getField() {
        return mField;
    }

    public boolean hasField() {
        // Only the label counts; a Field with a length or pattern but no label does not.
        return mField != null && mField.field2_label != null;
    }

    public int getSemesterTypeId() {
        return semester_type_id;
    }

    public String toValueString() {
        // Key "A" with entered "123" gives "A|123"; with nothing entered, just "A".
        return getSelectedFieldValue() != null ? getKey()+DELIMETER+getSelectedFieldValue() : getKey();
    }

    public String toUserString() {
        // Value "Student" with entered "123" gives "Student(123)", with no space; with nothing
        // entered, just "Student".
        return getSelectedFieldValue() != null ? getValue()+"("+getSelectedFieldValue()+")" : getValue();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + ((mField == null) ? 0 : mField.hashCode());
        result = prime * result + ((mSelectedFieldValue == null) ? 0 : mSelectedFieldValue.hashCode());
        result = prime * result + semester_type_id;
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Choice other = (Choice) obj;
        if (key == null) {
            if (other.key != null) return false;
        } else if (!key.equals(other.key)) return false;
        if (mField == null) {
            if (other.mField != null) return false;
        } else if (!mField.equals(other.mField)) return false;
        if (mSelectedFieldValue == null) {
            if (other.mSelectedFieldValue != null) return false;
        } else if (!mSelectedFieldValue.equals(other.mSelectedFieldValue)) return false;
        if (semester_type_id != other.semester_type_id) return false;
        if (value == null) {
            if (other.value != null) return false;
        } else if (!value.equals(other.value)) return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Choice [key=");
        builder.append(key);
        builder.append(", value=");
        builder.append(value);
        builder.append(", mField=");
        builder.append(mField);
        builder.append(", semester_type_id=");
        builder.append(semester_type_id);
        builder.append(", mSelectedFieldValue=");
        builder.append(mSelectedFieldValue);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Requires a JSON object with non-null "key" and "value", and throws JsonParseException if either is missing.
     * Other members default to 0 or null when absent or null. A Field is always created, so
     * hasField depends only on the label.
     */
    public static Choice fromJson(JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        JsonElement jsonKey = jsonObject.get(KEY_KEY);
        if (GsonUtils.isNull(jsonKey)) {
            throw new JsonParseException("missing key");
        }
        String key = jsonKey.getAsString();

        JsonElement jsonValue = jsonObject.get(KEY_VALUE);
        if (GsonUtils.isNull(jsonValue)) {
            throw new JsonParseException("missing value");
        }
        String value = jsonValue.getAsString();

        JsonElement jsonFieldLength = jsonObject.get(KEY_LEN);
        int field2_length = !GsonUtils.isNull(jsonFieldLength) ? jsonFieldLength.getAsInt() : 0;

        JsonElement jsonFieldLabel = jsonObject.get(KEY_LABEL);
        String field2_label = !GsonUtils.isNull(jsonFieldLabel) ? jsonFieldLabel.getAsString() : null;

        JsonElement jsonFieldHint = jsonObject.get(KEY_HINT);
        String field2_hint = !GsonUtils.isNull(jsonFieldHint) ? jsonFieldHint.getAsString() : null;

        JsonElement jsonFieldPattern = jsonObject.get(KEY_PATTERN);
        String field2_pattern = !GsonUtils.isNull(jsonFieldPattern) ? jsonFieldPattern.getAsString() : null;

        JsonElement jsonSemester = jsonObject.get(KEY_SEMESTER);
        int semester_type_id = !GsonUtils.isNull(jsonSemester) ? jsonSemester.getAsInt() : 0;

        // The Field constructor trims the label, hint and pattern and turns blank ones into null.
        Field field = new Field(field2_length, field2_label, field2_hint, field2_pattern);
        return new Choice(key, value, field, semester_type_id);
    }

    public static List<Choice> fromChoiceDtoList(List<ChoiceDto> items) {
        // Each DTO is serialized and then read back as a Choice with the shared GsonUtils
        // instance, so its JSON member names must map onto Choice. The output keeps the input
        // order and size; a null list throws on iteration.
        List list = new ArrayList<>();
        for (ChoiceDto choice : items) {
            String json = GsonUtils.getGson().toJson(choice);
            list.add(GsonUtils.getGson().fromJson(json, Choice.class));
        }
        return list;
    }

    public String getSelectedFieldValue() {
        // Null until setSelectedFieldValue is called.
        return mSelectedFieldValue;
    }

    public void setSelectedFieldValue(String value) {
        // Changes toValueString, toUserString, equals and hashCode from now on.
        mSelectedFieldValue = value;
    }
}
