/*
 * Reads ticket-header animation parameters as either the linear or the circular subclass, chosen
 * by the "type" member, and lets the context fill the chosen class from the same JSON object.
 * Input that matches neither gives null instead of an exception, so a field of this type ends up
 * null and the rest of the parse continues.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParams;
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsCircular;
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsLinear;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class TicketHeaderAnimationParamsDeserializer implements JsonDeserializer<TicketHeaderAnimationParams> {

    @Override
    public TicketHeaderAnimationParams deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        String identifier;

        if (json instanceof JsonObject) {
            final JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has("type") && jsonObject.get("type") instanceof JsonPrimitive) {
                // getAsString turns a numeric or boolean type into its text, so a type of 1
                // becomes "1" and matches neither name.
                identifier = jsonObject.get("type").getAsString();
            } else {
                return null;
            }
        } else {
            return null;
        }

        // Only "linear" and "circular" are recognised, exactly as written. An unknown type, or a
        // missing or non-JsonPrimitive "type", gives null.
        if (identifier.equals("linear")) {
            // Naming the concrete class lets the context fill the subclass's own fields instead of
            // only those of TicketHeaderAnimationParams.
            return context.deserialize(json, TicketHeaderAnimationParamsLinear.class);
        } else if (identifier.equals("circular")) {
            return context.deserialize(json, TicketHeaderAnimationParamsCircular.class);
        } else {
            return null;
        }
    }
}
