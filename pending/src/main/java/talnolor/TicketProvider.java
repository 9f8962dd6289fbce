package talnolor;

import kotlin.coroutines.Continuation;

import android.app.Activity;
import android.content.Context;

import de.talnolor.data.ticketing.Entitlement;
import de.talnolor.data.ticketing.EntitlementMeta;

/**
 * Contract for a ticket source: checking whether it can fetch an entitlement for given metadata,
 * fetching it as a suspending call, and showing it.
 */
public interface TicketProvider {
    boolean canFetch(EntitlementMeta meta);

    Object fetch(Context context, EntitlementMeta entitlementMeta, Continuation<? super Entitlement> continuation);

    void showTicket(Activity activity, Entitlement entitlement);
}
