/*
 * Turns a ticket header content JSON object into one of its concrete model classes, chosen by the
 * string value of its "type" member. Most variants are handed back to the calling Gson's context,
 * which reparses the same element as the chosen class. The animated image variant is instead
 * parsed by a separate Gson that knows the animation parameter adapter. Anything it cannot map
 * yields null rather than an exception.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParams;
import de.rendavia.mticket.model.ticket.TicketHeaderContent;
import de.rendavia.mticket.model.ticket.TicketHeaderContentAnalogClock;
import de.rendavia.mticket.model.ticket.TicketHeaderContentColor;
import de.rendavia.mticket.model.ticket.TicketHeaderContentCountDown;
import de.rendavia.mticket.model.ticket.TicketHeaderContentCountUp;
import de.rendavia.mticket.model.ticket.TicketHeaderContentGradient;
import de.rendavia.mticket.model.ticket.TicketHeaderContentImage;
import de.rendavia.mticket.model.ticket.TicketHeaderContentImageAnimated;
import de.rendavia.mticket.model.ticket.TicketHeaderContentImageGyroscope;
import de.rendavia.mticket.model.ticket.TicketHeaderContentInheritance;
import de.rendavia.mticket.model.ticket.TicketHeaderContentSecurityDots;
import de.rendavia.mticket.model.ticket.TicketHeaderContentText;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Deserializes a {@code TicketHeaderContent} into the variant given by its "type" field.
 */
public class TicketHeaderContentDeserializer implements JsonDeserializer<TicketHeaderContent> {

    @Override
    public TicketHeaderContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Arrays, primitives and JSON null skip every branch and fall through to the null result.
        if(json.isJsonObject()){
            JsonObject jsonObject = json.getAsJsonObject();
            if(jsonObject.has("type")){
                // A type that is an object or array is not a primitive and ends in null; a numeric
                // type such as 3 passes here, becomes the string "3" through getAsString and then
                // matches no case.
                if(jsonObject.get("type").isJsonPrimitive()){
                    String jsonType = jsonObject.get("type").getAsString();
                    // Comparison is exact and case-sensitive, so "Text" does not match "text".
                    if (jsonType.equals("inherit")){
                        // The inherit variant is built directly, so any other members of the
                        // object are ignored.
                        return new TicketHeaderContentInheritance();
                    } else if (jsonType.equals("text")) {
                        // Each context branch reparses the whole element, type member included,
                        // into the concrete class through the calling Gson, so adapters registered
                        // there apply.
                        return context.deserialize(json, TicketHeaderContentText.class);
                    } else if (jsonType.equals("color")) {
                        return context.deserialize(json, TicketHeaderContentColor.class);
                    } else if (jsonType.equals("gradient_color")) {
                        return context.deserialize(json, TicketHeaderContentGradient.class);
                    } else if (jsonType.equals("analog_clock")) {
                        return context.deserialize(json, TicketHeaderContentAnalogClock.class);
                    } else if (jsonType.equals("image")) {
                        return context.deserialize(json, TicketHeaderContentImage.class);
                    } else if (jsonType.equals("animated_image")) {
                        // the animation params need their own deserializer
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // A new builder is made on every call and knows only this one adapter, so
                        // adapters registered on the calling Gson are not used anywhere inside the
                        // animated image.
                        gsonBuilder.registerTypeAdapter(TicketHeaderAnimationParams.class, new TicketHeaderAnimationParamsDeserializer());
                        // fromJson maps the element onto the animated image class, and its nested
                        // animation params go through TicketHeaderAnimationParamsDeserializer.
                        return gsonBuilder.create().fromJson(json,TicketHeaderContentImageAnimated.class);
                    } else if (jsonType.equals("countdown_security_method")) {
                        return context.deserialize(json, TicketHeaderContentCountDown.class);
                    } else if (jsonType.equals("countup_security_method")) {
                        return context.deserialize(json, TicketHeaderContentCountUp.class);
                    } else if (jsonType.equals("security_dots")) {
                        return context.deserialize(json, TicketHeaderContentSecurityDots.class);
                    } else if (jsonType.equals("gyroscope_image")) {
                        return context.deserialize(json, TicketHeaderContentImageGyroscope.class);
                    }
                }
            }

        }

        // Reached for non-objects, a missing or non-primitive type, or a type string with no case;
        // callers receive null instead of an error.
        return null;
    }
}
