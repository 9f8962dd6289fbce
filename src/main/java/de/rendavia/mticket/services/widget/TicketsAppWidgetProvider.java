/*
 * Drives the ticket home-screen widget: it refreshes list contents, wires a reload button and
 * turns row clicks into activities. updateTickets refreshes every placed instance when the active
 * backend supports the ticket widget. The reload button's pending intent broadcasts
 * ACTION_RELOAD_TICKETS back to this provider. onItemClick reads the EXTRA_TYPE and
 * EXTRA_TICKET_ID fill-in extras that TicketsRemoteViewsFactory puts on its rows, then opens
 * either the ticket screen or the login screen.
 */
package de.rendavia.mticket.services.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import de.rendavia.mticket.TickeosIntentBuilder;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.model.widget.AppWidgetData;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.tickeos.mobile.android.R;

public class TicketsAppWidgetProvider extends BaseAppWidgetProvider {
    private static final String TAG = "TicketsAppWidgetProvider";
    public static final int ITEMTYPE_LOGIN = 1;
    public static final int ITEMTYPE_TICKET = 2;
    /**
     * The action and extra keys are the provider's fully qualified class name plus a suffix, which
     * keeps them distinct from keys defined elsewhere.
     */
    public static final String ACTION_RELOAD_TICKETS = TicketsAppWidgetProvider.class.getName().concat(".ACTION_RELOAD_TICKETS");
    public static final String EXTRA_TYPE = TicketsAppWidgetProvider.class.getName().concat(".TYPE");
    public static final String EXTRA_TICKET_ID = TicketsAppWidgetProvider.class.getName().concat(".TICKET_ID");

    public static void updateTickets(Context context) {
        // When the active backend lacks the ticket widget feature, nothing is refreshed. When no
        // widget of this provider is placed, refreshList is skipped.
        if (BackendManager.getActiveBackend().hasFeatureTicketsAppWidget()) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TicketsAppWidgetProvider.class));
            if (appWidgetIds.length > 0) {
                BaseAppWidgetProvider.refreshList(appWidgetManager, appWidgetIds);
            }
        }
    }

    @Override
    public PendingIntent createPendingIntentForBroadcast(Context context) {
        Intent intent = new Intent(context, TicketsAppWidgetProvider.class);
        intent.setAction(ACTION_RELOAD_TICKETS);
        // The request code combines PI_BTN_RELOAD and TYPE_TICKETS bitwise so it differs from
        // other providers' reload intents. FLAG_UPDATE_CURRENT reuses an existing matching pending
        // intent and replaces its extras.
        return PendingIntent.getBroadcast(context, PI_BTN_RELOAD | TYPE_TICKETS, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public int getType() {
        return TYPE_TICKETS;
    }

    @Override
    public RemoteViews onCreateViews(Context context, AppWidgetData appWidgetData) {
        RemoteViews views = super.onCreateViews(context, appWidgetData);
        // Runs after the base views are built and overwrites the empty-list text with the
        // ticket-specific message.
        views.setTextViewText(R.id.tickeos_tv_empty, context.getText(R.string.eos_ms_tickeos_widget_empty_tickets));
        return views;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // The list is refreshed as soon as the first instance is enabled instead of waiting for a
        // later update.
        updateTickets(context);
    }

    @Override
    public void onItemClick(Context context, Intent intent) {
        Intent activityIntent;
        // A missing type reads as -1 and, like any type but ITEMTYPE_LOGIN or ITEMTYPE_TICKET, is ignored.
        int type = intent.getIntExtra(EXTRA_TYPE, -1);
        if (type == ITEMTYPE_TICKET) {
            String ticketId = intent.getStringExtra(EXTRA_TICKET_ID);
            // A ticket click that carries no ticket ID is dropped without starting anything.
            if (ticketId == null) {
                return;
            }
            activityIntent = new Intent(context, TickeosTicketActivity.class);
            activityIntent.putExtra("ticket", ticketId);
        } else {
            if (type != ITEMTYPE_LOGIN) {
                return;
            }
            activityIntent = new TickeosIntentBuilder().showLogin().create(context);
        }
        // A provider's context is not an activity, so NEW_TASK is needed to start one. CLEAR_TOP
        // reuses an instance of the target activity that is already on the stack.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(activityIntent);
    }
}
