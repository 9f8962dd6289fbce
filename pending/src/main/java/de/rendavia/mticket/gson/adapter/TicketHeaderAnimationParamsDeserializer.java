package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParams;
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsCircular;
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsLinear;

import haf.hv4;
import haf.iv4;
import haf.kv4;
import haf.mw4;
import haf.qt9;
import haf.sw4;

import java.lang.reflect.Type;

/**
 * Picks linear or circular animation parameters from the string "type" field.
 */
public class TicketHeaderAnimationParamsDeserializer implements iv4<TicketHeaderAnimationParams> {

    @Override
    public TicketHeaderAnimationParams deserialize(final kv4 json, final Type typeOfT, final hv4 context) {
        String identifier;

        if (json instanceof mw4) {
            final mw4 jsonObject = json.e();
            if (jsonObject.x("type") && jsonObject.u("type") instanceof sw4) {
                identifier = jsonObject.u("type").n();
            } else {
                return null;
            }
        } else {
            return null;
        }

        // Only "linear" and "circular" are recognised, exactly as written. An unknown type, or a
        // missing or non-sw4 "type", gives null.
        if (identifier.equals("linear")) {
            return (TicketHeaderAnimationParams) ((qt9.a) context).a(json, TicketHeaderAnimationParamsLinear.class);
        } else if (identifier.equals("circular")) {
            return (TicketHeaderAnimationParams) ((qt9.a) context).a(json, TicketHeaderAnimationParamsCircular.class);
        } else {
            return null;
        }
    }
}
