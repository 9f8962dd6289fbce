/*
 * Static helpers that move tickets into and out of local storage through the callback wrappers.
 * storeTickets stamps each ticket and its meta with the map key as purchase id and with the active
 * backend key, inserts both, and records storage failures as ticket_display_failure log messages.
 * Deletion chains the meta delete, the ticket delete and the personal top seller recalculation
 * through callbacks. Template removal deletes the templates and clears the template flag on the
 * metas, and activateReturnTrip opens the return trip window and persists it.
 */
package de.rendavia.mticket.peer.ticket;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.LogMessageRepositoryWrapper;
import de.rendavia.mticket.model.KeyValueParam;
import de.rendavia.mticket.model.log.LogMessage;
import de.rendavia.mticket.model.ticket.BaseTicket;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.BaseTicketTemplate;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TicketStorageHelper {
    private static final String CODE_TICKET_DISPLAY_FAILURE = "ticket_display_failure";
    private static final String CODE_TICKET_DOWNLOAD_CONFIRM = "ticket_download_confirm";
    private static final String TAG = "TicketStorageHelper";

    /**
     * A null map does nothing. The map key overwrites any purchase id already held by the ticket
     * and its meta, and every entry in one call gets the same backend key, which is read once
     * before the loop.
     */
    public static void storeTickets(Context context, Map<String, BaseTicket> tickets) {
        if (tickets != null) {
            TicketRepositoryWrapper ticketRepositoryWrapper = new TicketRepositoryWrapperImpl(context);
            TicketMetaRepositoryWrapper ticketMetaRepositoryWrapper = new TicketMetaRepositoryWrapperImpl(context);
            String backendKey = BackendManager.getActiveBackend().getKey();
            // Not reset per entry: keeps the result of the last meta insert
            boolean metaInserted = false;
            for (Map.Entry<String, BaseTicket> entry : tickets.entrySet()) {
                String purchaseId = entry.getKey();
                try {
                    BaseTicket ticket = entry.getValue();
                    // A null map value fails here with a NullPointerException, which the outer
                    // catch logs and rethrows.
                    ticket.setPurchaseId(purchaseId);
                    ticket.setBackendKey(backendKey);
                    boolean ticketInserted;
                    // An SQLite failure from the ticket insert is logged, but it does not stop the
                    // meta insert or later entries.
                    try {
                        ticketRepositoryWrapper.insert(ticket);
                        ticketInserted = true;
                    } catch (SQLiteException e) {
                        logException(context, e, purchaseId);
                        ticketInserted = false;
                    }
                    BaseTicketMeta meta = ticket.getMetaObject();
                    BaseTicketTemplate template = ticket.getTemplateObject();
                    boolean isTemplate = template != null;
                    if (meta != null) {
                        meta.setPurchaseId(purchaseId);
                        meta.setBackendKey(backendKey);
                        meta.setTemplate(isTemplate);
                        try {
                            ticketMetaRepositoryWrapper.insertTicket(meta);
                            metaInserted = true;
                        } catch (SQLiteException e) {
                            logException(context, e, purchaseId);
                            metaInserted = false;
                        }
                    }
                    // Example: ticket insert fails, meta insert succeeds, template present gives
                    // false && true && true, so no download-confirm log is written.
                    if (ticketInserted && metaInserted && isTemplate) {
                        createTicketDownloadConfirmLogs(context, template);
                    }
                } catch (RuntimeException e) {
                    // Any other runtime failure is logged with the purchase id and rethrown, which
                    // ends the loop, so later entries are not stored.
                    logException(context, e, purchaseId);
                    throw e;
                }
            }
        }
    }

    /**
     * Takes the purchase id from the template object itself, both for the message text and for the
     * ticket_id parameter.
     */
    private static void createTicketDownloadConfirmLogs(Context context, BaseTicketTemplate ticketTemplate) {
        LogMessage logMessage = new LogMessage(CODE_TICKET_DOWNLOAD_CONFIRM, "Ticket " + ticketTemplate.getPurchaseId() + " wurde erfolgreich heruntergeladen.", new KeyValueParam("ticket_id", ticketTemplate.getPurchaseId()));
        new LogMessageRepositoryWrapper(context).insertLogMessage(logMessage);
    }

    private static void logException(Context context, Exception e, String purchaseId) {
        LogCat.stackTrace(TAG, e);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        // Flushing before sw is read ensures all printed trace text has reached the StringWriter.
        pw.flush();
        LogMessage logMessage = new LogMessage(CODE_TICKET_DISPLAY_FAILURE, e.getClass().getSimpleName() + " in TicketStorageHelper.storeTickets(). Message: " + e.getMessage() + " StackTrace: " + sw, new KeyValueParam("ticket_id", purchaseId));
        new LogMessageRepositoryWrapper(context).insertLogMessage(logMessage);
    }

    /**
     * A null list does nothing. Because of the callback chain, tickets are deleted only after the
     * meta delete reports back, and the top seller is recalculated only after the ticket delete
     * reports back; the meta delete count goes unused.
     */
    public static void deleteTickets(Context context, List<BaseTicketMeta> tickets) {
        if (tickets == null) {
            return;
        }
        // Delete metas first, then the tickets, then recalculate the top seller
        new TicketMetaRepositoryWrapperImpl(context).deleteByPurchaseIds(tickets,
                deletedCount -> new TicketRepositoryWrapperImpl(context).deleteTickets(tickets,
                        () -> calculatePersonalTopSeller(context)));
    }

    /**
     * Removes the stored templates for the given metas, then writes the metas back with the
     * template flag cleared; a null list does nothing.
     */
    public static void deleteTemplates(Context context, List<BaseTicketMeta> tickets) {
        if (tickets == null) {
            return;
        }
        new TicketRepositoryWrapperImpl(context).deleteTemplates(tickets);
        for (BaseTicketMeta ticketMeta : tickets) {
            LogCat.v(TAG, "Deleting TicketTemplate of TicketId " + ticketMeta.getPurchaseId());
            ticketMeta.setTemplate(false);
        }
        // One batch update for the whole list, which changes the caller's objects in place and
        // reports no completion.
        new TicketMetaRepositoryWrapperImpl(context).updateTicketMetas(tickets);
    }

    public static void calculatePersonalTopSeller(Context context) {
        PersonalTopSellerCalculationHelper.calculatePersonalTopSeller(context);
    }

    public static void activateReturnTrip(TicketMetaUpdateCallback callback, Context context, BaseTicketMeta ticketMeta, Date activationTime) {
        // Any null argument, a meta without activation data, or a return trip that is already
        // activated returns early without calling callback.
        if (context == null || ticketMeta == null || activationTime == null || !ticketMeta.hasActivation() || ticketMeta.isReturnTripActivated()) {
            return;
        }
        // Duration is given in seconds; the end is capped at the maximum return trip validity
        Date returnTripEnd = new Date(activationTime.getTime() + (ticketMeta.getActivation().getReturnTrip().getDuration() * 1000L));
        Date newValidityEnd = returnTripEnd;
        // Example: activation at 10:00 with a duration of 7200 s gives 12:00; with a maximum end
        // of 11:30, the window ends at 11:30. A null maximum, or an end equal to it, keeps the
        // computed end.
        if (ticketMeta.getMaxReturnTripValidityEnd() != null && newValidityEnd.after(ticketMeta.getMaxReturnTripValidityEnd())) {
            newValidityEnd = ticketMeta.getMaxReturnTripValidityEnd();
        }
        // Both fields are set on the caller's meta before the update is issued, so the object
        // changes whatever the storage outcome.
        ticketMeta.setReturnTripValidityBegin(activationTime);
        ticketMeta.setReturnTripValidityEnd(newValidityEnd);
        new TicketMetaRepositoryWrapperImpl(context).updateTicketMeta(ticketMeta, callback);
    }

    private TicketStorageHelper() {
    }
}
