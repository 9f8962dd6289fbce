/*
 * Chooses the header model class from the JSON "type" member and lets the Gson context parse the
 * element as that class, logging and returning null for shapes it does not recognise.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.Header;
import de.rendavia.mticket.model.ticket.TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeader2;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Deserializes a {@code Header}: a {@code TicketHeader2} for the type "eos2.0",
 * a {@code TicketHeader} if no type (or a non-primitive type) is given.
 */
public class TicketHeaderDeserializer implements JsonDeserializer<Header>{
    /**
     * Log tag passed to LogCat for the error below.
     */
    private static final String TAG = "TicketHeaderDeserialize";


    @Override
    public Header deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if(json.isJsonObject()){
                JsonObject jsonObject = json.getAsJsonObject();
                if(jsonObject.has("type")){
                    // A non-primitive type, such as an object or JSON null, is treated like a
                    // missing one and parsed as TicketHeader.
                    if(jsonObject.get("type").isJsonPrimitive()){
                        String jsonType = jsonObject.get("type").getAsString();
                        // Any other primitive type, for example "eos1.0", matches nothing here and
                        // falls through to the error log.
                        if (jsonType.equals("eos2.0")) {
                            return context.deserialize(json, TicketHeader2.class);
                        }
                    }else{
                        return context.deserialize(json, TicketHeader.class);
                    }

                }else{
                    return context.deserialize(json, TicketHeader.class);
                }


            }

        // Reached for non-object input or an unmatched primitive type.
        LogCat.e(TAG, "Configuration Error. Unknown Header format received.");

        return null;
    }
}
