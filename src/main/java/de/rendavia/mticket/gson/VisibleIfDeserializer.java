/*
 * A Gson deserializer that maps a visibility object to a VisibleIf bound to the ViewType given at
 * construction. The object's type string selects the result. always and never create fresh
 * objects, and on_demand returns the instance the ViewType itself supplies. condition builds a
 * VisibleIfCondition from a pattern and a field id.
 */
package de.rendavia.mticket.gson;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.RegexFormatter;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.content.VisibleIf;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfAlways;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfCondition;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfNever;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class VisibleIfDeserializer implements JsonDeserializer<VisibleIf> {

    private static final String TAG = "VisibleIfDeserializer";

    public static final String FIELD_PATTERN = "pattern";
    public static final String FIELD_EQUAL_TO_FIELD = "field";

    private ViewType mViewType;

    public VisibleIfDeserializer(ViewType viewType) {
        // Every returned VisibleIf carries this view type, so it is required up front.
        if (viewType == null) {
            throw new IllegalArgumentException("viewType can not be null");
        }
        mViewType = viewType;
    }

    @Override
    public VisibleIf deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A non-object, a missing type or a type that is not a primitive gives null without
        // logging; only an unknown type string is logged.
        if (json instanceof JsonObject) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("type")
                    && jsonObject.get("type") instanceof JsonPrimitive) {
                String visibleIf = jsonObject.get("type").getAsString();
                if ("always".equals(visibleIf)) {
                    return new VisibleIfAlways(mViewType);
                } else if ("never".equals(visibleIf)) {
                    return new VisibleIfNever(mViewType);
                } else if ("on_demand".equals(visibleIf)) {
                    // This is not a new object: whatever getVisibleIfOnDemand returns is passed
                    // straight through.
                    return mViewType.getVisibleIfOnDemand();
                } else if ("condition".equals(visibleIf)) {
                    // condition needs both pattern and field; if either is absent, get returns
                    // null and getAsString throws NullPointerException.
                    String pattern = jsonObject.get(FIELD_PATTERN).getAsString();
                    String fieldID = jsonObject.get(FIELD_EQUAL_TO_FIELD).getAsString();
                    return new VisibleIfCondition(mViewType, RegexFormatter.createPatternFromPHP(pattern), fieldID);
                } else {
                    LogCat.e(TAG, "deserialize: unkown type=" + visibleIf);
                }
            }
        }
        return null;
    }

}
