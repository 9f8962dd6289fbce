/*
 * Keeps two dynamic launcher shortcuts in line with app state: one that opens the product list,
 * and a ticket shortcut whose target depends on how many unexpired tickets exist. The ticket path
 * is callback-driven: updateTicketShortcuts stores the context in a static weak reference,
 * loadValidTickets asks the ticket repository for unexpired tickets, and the callback
 * createTicketShortcuts rebuilds the shortcut and then clears the reference. Each shortcut change
 * is gated on the active backend offering app shortcuts.
 */
package de.rendavia.mticket.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapperImpl;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.tickeos.mobile.android.R;


import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * manages all application shortcuts
 */
public class ApplicationShortcutHandler {

    private static final String ID_PRODUCT_LIST_SHORTCUT = "productShortcut";
    private static final String ID_TICKET_SHORTCUT = "ticketShortcut";

    public static final String MY_TICKET = "MYTICKET";
    public static final String TICKET_LIST = "TICKETLIST";
    public static final String PRODUCT_LIST = "PRODUCT_LIST";
    /**
     * Both flags start true, and setting one false makes its update method do nothing, which
     * leaves any shortcut already published in place.
     */
    private static boolean mMyTicketShortcutActive = true;
    private static boolean mProductListShortcutActive = true;
    /**
     * Needs updateTicketShortcuts to set this before createTicketShortcuts runs, and
     * createTicketShortcuts clears it afterwards.
     */
    private static WeakReference<Context> weakContext;

    private ApplicationShortcutHandler() {
    }

    public static void createTicketShortcuts(List<BaseTicketMeta> validTickets) {

        if (isMethodCallValid() && weakContext.get() != null) {

            ShortcutManager shortcutManager = weakContext.get().getSystemService(ShortcutManager.class);
            // The old ticket shortcut is removed first, so with no tickets nothing is re-added and
            // the shortcut disappears.
            shortcutManager.removeDynamicShortcuts(Collections.singletonList(ID_TICKET_SHORTCUT));
            final Intent ticketListShortcutIntent;

            // With one ticket, the shortcut opens that ticket directly, and the action "MYTICKET:"
            // plus its purchase id gives each ticket a different action string.
            if (validTickets.size() == 1) {
                ticketListShortcutIntent = new Intent(weakContext.get(), TickeosTicketActivity.class);
                ticketListShortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ticketListShortcutIntent.putExtra("ticket", validTickets.get(0).getPurchaseId());
                ticketListShortcutIntent.setAction(MY_TICKET + ":" + validTickets.get(0).getPurchaseId());
            } else if (validTickets.size() > 1) {
                // With several tickets, the shortcut opens the main activity with the TICKET_LIST
                // action instead of a single ticket.
                ticketListShortcutIntent = new Intent(TICKET_LIST, null, weakContext.get(), TickeosActivity.class);

            } else {
                ticketListShortcutIntent = null;
                removeTicketShortcut(weakContext.get());
            }

            if (ticketListShortcutIntent != null) {
                final ShortcutInfo ticketListShortcutInfo = new ShortcutInfo.Builder(weakContext.get(), ID_TICKET_SHORTCUT)
                        .setShortLabel(weakContext.get().getResources().getString(R.string.eos_ms_tickeos_btn_show_ticket))
                        .setIntent(ticketListShortcutIntent)
                        .setIcon(Icon.createWithResource(weakContext.get(), R.drawable.eos_ms_tickeos_icon_purchases))
                        .build();


                shortcutManager.addDynamicShortcuts(Collections.singletonList(ticketListShortcutInfo));
            }
        }
        // Cleared even when the backend check fails, so a later callback without a fresh
        // updateTicketShortcuts call finds no context and changes nothing.
        weakContext.clear();
    }

    private static boolean isMethodCallValid() {
        return BackendManager.getActiveBackend().hasFeatureAppShortcuts();
    }

    private static void loadValidTickets() {
        if (weakContext.get() != null) {
            final TicketMetaRepositoryWrapperImpl ticketRepository = new TicketMetaRepositoryWrapperImpl(weakContext.get());
            // The shortcut is rebuilt only when the repository delivers the list to this callback.
            ticketRepository.getUnexpiredTickets(ApplicationShortcutHandler::createTicketShortcuts);
        }
    }

    public static void removeTicketShortcut(Context context) {
        if (isMethodCallValid()) {
            context.getSystemService(ShortcutManager.class).removeDynamicShortcuts(Collections.singletonList(ID_TICKET_SHORTCUT));
        }
    }

    public static void setMyTicketShortcutActive(final boolean myTicketShortcutActive) {
        mMyTicketShortcutActive = myTicketShortcutActive;
    }

    public static void setProductListShortcutActive(final boolean productListShortcutActive) {
        mProductListShortcutActive = productListShortcutActive;
    }

    public static void updateProductListShortcut(final Context context) {

        if (isMethodCallValid() && mProductListShortcutActive) {

            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // The shortcut is removed and re-added under the same id, so its label and icon come
            // from current resources.
            shortcutManager.removeDynamicShortcuts(Collections.singletonList(ID_PRODUCT_LIST_SHORTCUT));

            final Intent productListShortcutIntent = new Intent(PRODUCT_LIST, null, context, TickeosActivity.class);

            final ShortcutInfo productListShortcutInfo = new ShortcutInfo.Builder(context, ID_PRODUCT_LIST_SHORTCUT)
                    .setShortLabel(context.getResources().getString(R.string.eos_ms_button_buy_start))
                    .setIntent(productListShortcutIntent)
                    .setIcon(Icon.createWithResource(context, R.drawable.eos_ms_tickeos_icon_buy))
                    .build();

            shortcutManager.addDynamicShortcuts(Collections.singletonList(productListShortcutInfo));
        }
    }

    public static void updateTicketShortcuts(final Context context) {
        // Set before the flag check, so the reference is replaced even when ticket shortcuts are
        // disabled.
        ApplicationShortcutHandler.weakContext = new WeakReference<>(context);

        if (mMyTicketShortcutActive) {
            loadValidTickets();
        }
    }
}
