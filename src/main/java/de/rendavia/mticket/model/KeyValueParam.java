/*
 * A mutable pair of key and value strings. A factory converts a list of KeyValueParamDto objects
 * into pairs, keeping the list order. Two checks report whether the key or the value lacks any
 * visible character.
 */
package de.rendavia.mticket.model;

import android.text.TextUtils;

import haf.KeyValueParamDto;

import java.util.ArrayList;
import java.util.List;

public class KeyValueParam {
    private String key;
    private String value;

    public KeyValueParam() { }

    public KeyValueParam(final String key, final String value) {
        setKey(key);
        setValue(value);
    }

    /**
     * Throws if the list is null. An empty list gives an empty, modifiable ArrayList.
     */
    public static List<KeyValueParam> fromKeyValueParamDto(final List<KeyValueParamDto> keyValueParamsDto) {
        final List<KeyValueParam> params = new ArrayList<KeyValueParam>();
        for (final KeyValueParamDto dto : keyValueParamsDto) {
            params.add(new KeyValueParam(dto.getKey(), dto.getValue()));
        }
        return params;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * TextUtils.isGraphic is false for empty or all-whitespace strings, so both "" and "  " count
     * as empty here.
     */
    public boolean isKeyEmpty() {
        return key == null || !TextUtils.isGraphic(key);
    }

    public boolean isValueEmpty() {
        return value == null || !TextUtils.isGraphic(value);
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "key=" + key + ", value=" + value;
    }
}
