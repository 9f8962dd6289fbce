/*
 * Builds Correction objects from two sources. fromDto copies a CorrectionDto field by field into a
 * subclass chosen from its type. deserialize picks the subclass from the JSON "type" string and
 * lets the context fill it. The paths differ on unrecognised types: the DTO path still yields an
 * object, while the JSON path does not.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.price.Correction;
import de.rendavia.mticket.model.price.DateCorrection;
import de.rendavia.mticket.model.price.SubProductCorrection;
import de.rendavia.mticket.model.product.ProductIdentifier;

import haf.CorrectionDto;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class CorrectionDeserializer implements JsonDeserializer<Correction> {

    private static final String KEY_TYPE = "type";
    private static final String KEY_TYPE_DATE = "date";
    private static final String KEY_TYPE_SUBPRODUCT = "subproduct";

    /**
     * correctionDto.getType() must not be null, because equals is called on it. The match is
     * case-sensitive, so "Date" yields a SubProductCorrection.
     */
    public static Correction fromDto(CorrectionDto correctionDto) {
        Correction ret;
        if (correctionDto.getType().equals(KEY_TYPE_DATE)) {
            ret = new DateCorrection();
        } else { // if type is SubProductCorrection or no other known type detected, create generic SubProductCorrection
            ret = new SubProductCorrection();
        }

        // The original type string is kept even when the fallback class was chosen, so a DTO typed
        // "price" gives a SubProductCorrection whose type is still "price".
        ret.setType(correctionDto.getType());
        ret.setProductIdentifier(ProductIdentifier.fromDto(correctionDto.getProductIdentifier()));
        ret.setFieldName(correctionDto.getFieldName());
        ret.setFieldRequestBlock(correctionDto.getFieldRequestBlock());
        ret.setMessage(correctionDto.getMessage());

        return ret;
    }

    @Override
    public Correction deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext context) {
        if (jsonElement instanceof JsonObject) {
            final JsonObject jsonObject = jsonElement.getAsJsonObject();

            // The JSON path maps only "date" and "subproduct" to a class. An unknown type, a
            // missing or non-JsonPrimitive "type", or a non-JsonObject element all give null.
            if (jsonObject.has(KEY_TYPE) && jsonObject.get(KEY_TYPE) instanceof JsonPrimitive) {
                // getAsString on a numeric primitive returns its text, so a type of 5 becomes "5"
                // and matches neither constant.
                final String typeString = jsonObject.get(KEY_TYPE).getAsString();
                if (KEY_TYPE_DATE.equals(typeString)) {
                    // Asking for the concrete class lets the context build that subclass with its
                    // own fields instead of the declared Correction type.
                    return context.deserialize(jsonElement, DateCorrection.class);
                } else if (KEY_TYPE_SUBPRODUCT.equals(typeString)) {
                    return context.deserialize(jsonElement, SubProductCorrection.class);
                }
                // TODO else case?
            }
        }
        // Reached by every path that did not return a subclass.
        return null;
    }
}
