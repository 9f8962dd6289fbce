/*
 * Converts ticket actions in both directions. Writing dispatches on the runtime class so the
 * context serializes the concrete subclass. Reading decides only by the "action" string, which it
 * maps to TicketActionInternal or TicketActionExternal. Reading looks at no member but "action",
 * so a written action can only be read back if its JSON carries one of the six recognised values
 * there.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.model.ticket.action.TicketActionExternal;
import de.rendavia.mticket.model.ticket.action.TicketActionInternal;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonNull;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TicketActionGsonAdapter implements JsonSerializer<TicketAction>, JsonDeserializer<TicketAction> {

    private static final String TAG = "TicketActionGsonAdapter";

    /**
     * The only member read when deserializing; serialize never adds it itself.
     */
    private static final String ACTION_IDENTIFIER = "action";

    @Override
    public JsonElement serialize(final TicketAction ticketAction, final Type typeOfSrc, final JsonSerializationContext context) {
        // Serializing with the concrete class keeps subclass fields. An action of neither
        // subclass, or null, is written as JsonNull.INSTANCE.
        if (ticketAction instanceof TicketActionInternal) {
            return context.serialize(ticketAction, TicketActionInternal.class);
        } else if (ticketAction instanceof TicketActionExternal) {
            return context.serialize(ticketAction, TicketActionExternal.class);
        }
        return JsonNull.INSTANCE;
    }

    @Override
    public TicketAction deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        String identifier;

        if (json instanceof JsonObject) {
            final JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject.has(ACTION_IDENTIFIER) && jsonObject.get(ACTION_IDENTIFIER) instanceof JsonPrimitive) {
                // A numeric or boolean "action" is read as its text and matches none of the names
                // below.
                identifier = jsonObject.get(ACTION_IDENTIFIER).getAsString();
            } else {
                return null;
            }
        } else {
            return null;
        }

        // Full, case-sensitive matches only: "PRODUCT_TICKEOS_REBUY" gives TicketActionInternal,
        // while "product_tickeos_rebuy" falls through to null. A new action name needs its own
        // entry in one of these lists.
        if (identifier.equals("PRODUCT_TICKEOS_PERSONAL_TOPSELLER")
                || identifier.equals("PRODUCT_TICKEOS_REBUY")
                || identifier.equals("PRODUCT_TICKEOS_CREATE_FAVORITE")) {
            return context.deserialize(json, TicketActionInternal.class);
        } else if (identifier.equals("PRODUCT_EXTERNAL_PERSONAL_TOPSELLER")
                || identifier.equals("PRODUCT_EXTERNAL_REBUY")
                || identifier.equals("PRODUCT_EXTERNAL_CREATE_FAVORITE")) {
            // Concrete class again, so the context fills TicketActionExternal's own fields.
            return context.deserialize(json, TicketActionExternal.class);
        } else {
            // Any other action, including other PRODUCT_TICKEOS_ or PRODUCT_EXTERNAL_ names,
            // yields null.
            return null;
        }
    }
}
