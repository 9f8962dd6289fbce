package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.BaseLayoutField;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Copies each JSON key by reflection into the BaseLayoutField field of the same name. A key with
 * no matching field, or a type mismatch, aborts with JsonParseException.
 */
@Deprecated
public class EosFieldDeserializer implements JsonDeserializer<BaseLayoutField> {

    @Override
    public BaseLayoutField deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        BaseLayoutField field = new BaseLayoutField();
        JsonObject jsonObject = json.getAsJsonObject();
        try {
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                Field declaredField = BaseLayoutField.class.getDeclaredField(entry.getKey());
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                // JsonPrimitive values are stored as strings and JsonObject values as the element itself. Any other
                // value is skipped.
                if (entry.getValue() instanceof JsonPrimitive) {
                    declaredField.set(field, entry.getValue().getAsString());
                } else if (entry.getValue() instanceof JsonObject) {
                    declaredField.set(field, entry.getValue());
                }
            }
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
        return field;
    }
}
