package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.BaseLayoutField;

import haf.hv4;
import haf.iv4;
import haf.kv4;
import haf.mw4;
import haf.ow4;
import haf.sw4;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Copies each JSON key by reflection into the BaseLayoutField field of the same name. A key with
 * no matching field, or a type mismatch, aborts with ow4.
 */
@Deprecated
public class EosFieldDeserializer implements iv4<BaseLayoutField> {

    @Override
    public BaseLayoutField deserialize(kv4 json, Type typeOfT, hv4 context) {
        BaseLayoutField field = new BaseLayoutField();
        mw4 jsonObject = json.e();
        try {
            for (Map.Entry<String, kv4> entry : jsonObject.t()) {
                Field declaredField = BaseLayoutField.class.getDeclaredField(entry.getKey());
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                // sw4 values are stored as strings and mw4 values as the element itself. Any other
                // value is skipped.
                if (entry.getValue() instanceof sw4) {
                    declaredField.set(field, entry.getValue().n());
                } else if (entry.getValue() instanceof mw4) {
                    declaredField.set(field, entry.getValue());
                }
            }
        } catch (Exception e) {
            throw new ow4(e);
        }
        return field;
    }
}
