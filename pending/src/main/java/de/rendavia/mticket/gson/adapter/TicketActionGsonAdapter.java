package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.model.ticket.action.TicketActionExternal;
import de.rendavia.mticket.model.ticket.action.TicketActionInternal;

import haf.hv4;
import haf.iv4;
import haf.jw4;
import haf.kv4;
import haf.mw4;
import haf.qt9;
import haf.sw4;
import haf.yw4;
import haf.zw4;

import java.lang.reflect.Type;

/**
 * Handles both directions for TicketAction, choosing the internal or external subclass from the
 * string "action" field.
 */
public class TicketActionGsonAdapter implements zw4<TicketAction>, iv4<TicketAction> {

    private static final String TAG = "TicketActionGsonAdapter";

    private static final String ACTION_IDENTIFIER = "action";

    @Override
    public kv4 serialize(final TicketAction ticketAction, final Type typeOfSrc, final yw4 context) {
        // Serializing with the concrete class keeps subclass fields. An action of neither
        // subclass, or null, is written as jw4.a.
        if (ticketAction instanceof TicketActionInternal) {
            return ((qt9.a) context).this$0.c.r(ticketAction, TicketActionInternal.class);
        } else if (ticketAction instanceof TicketActionExternal) {
            return ((qt9.a) context).this$0.c.r(ticketAction, TicketActionExternal.class);
        }
        return jw4.a;
    }

    @Override
    public TicketAction deserialize(final kv4 json, final Type typeOfT, final hv4 context) {
        String identifier;

        if (json instanceof mw4) {
            final mw4 jsonObject = json.e();
            if (jsonObject.x(ACTION_IDENTIFIER) && jsonObject.u(ACTION_IDENTIFIER) instanceof sw4) {
                identifier = jsonObject.u(ACTION_IDENTIFIER).n();
            } else {
                return null;
            }
        } else {
            return null;
        }

        // The three TICKEOS action names map to the internal type and the three EXTERNAL names to
        // the external type. Any other value, or a missing one, gives null.
        if (identifier.equals("PRODUCT_TICKEOS_PERSONAL_TOPSELLER")
                || identifier.equals("PRODUCT_TICKEOS_REBUY")
                || identifier.equals("PRODUCT_TICKEOS_CREATE_FAVORITE")) {
            return (TicketAction) ((qt9.a) context).a(json, TicketActionInternal.class);
        } else if (identifier.equals("PRODUCT_EXTERNAL_PERSONAL_TOPSELLER")
                || identifier.equals("PRODUCT_EXTERNAL_REBUY")
                || identifier.equals("PRODUCT_EXTERNAL_CREATE_FAVORITE")) {
            return (TicketAction) ((qt9.a) context).a(json, TicketActionExternal.class);
        } else {
            return null;
        }
    }
}
