package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.price.Correction;
import de.rendavia.mticket.model.price.DateCorrection;
import de.rendavia.mticket.model.price.SubProductCorrection;
import de.rendavia.mticket.model.product.ProductIdentifier;

import haf.CorrectionDto;
import haf.hv4;
import haf.iv4;
import haf.kv4;
import haf.mw4;
import haf.qt9;
import haf.sw4;

import java.lang.reflect.Type;

public class CorrectionDeserializer implements iv4<Correction> {

    private static final String KEY_TYPE = "type";
    private static final String KEY_TYPE_DATE = "date";
    private static final String KEY_TYPE_SUBPRODUCT = "subproduct";

    /**
     * Maps a DTO to a Correction. Only the type "date" yields DateCorrection, and every other type
     * becomes SubProductCorrection while keeping its raw type string.
     */
    public static Correction fromDto(CorrectionDto correctionDto) {
        Correction ret;
        // getType() must not be null, or equals throws.
        if (correctionDto.getType().equals(KEY_TYPE_DATE)) {
            ret = new DateCorrection();
        } else { // if type is SubProductCorrection or no other known type detected, create generic SubProductCorrection
            ret = new SubProductCorrection();
        }

        ret.setType(correctionDto.getType());
        ret.setProductIdentifier(ProductIdentifier.fromDto(correctionDto.getProductIdentifier()));
        ret.setFieldName(correctionDto.getFieldName());
        ret.setFieldRequestBlock(correctionDto.getFieldRequestBlock());
        ret.setMessage(correctionDto.getMessage());

        return ret;
    }

    @Override
    public Correction deserialize(final kv4 jsonElement, final Type type, final hv4 context) {
        if (jsonElement instanceof mw4) {
            final mw4 jsonObject = jsonElement.e();

            // The JSON path maps only "date" and "subproduct" to a class. An unknown type, a
            // missing or non-sw4 "type", or a non-mw4 element all give null.
            if (jsonObject.x(KEY_TYPE) && jsonObject.u(KEY_TYPE) instanceof sw4) {
                final String typeString = jsonObject.u(KEY_TYPE).n();
                if (KEY_TYPE_DATE.equals(typeString)) {
                    return (Correction) ((qt9.a) context).a(jsonElement, DateCorrection.class);
                } else if (KEY_TYPE_SUBPRODUCT.equals(typeString)) {
                    return (Correction) ((qt9.a) context).a(jsonElement, SubProductCorrection.class);
                }
                // TODO else case?
            }
        }
        return null;
    }
}
