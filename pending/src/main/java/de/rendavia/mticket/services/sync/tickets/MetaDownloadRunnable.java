/*
 * Fetches the meta data for a batch of ticket ids and reports the outcome to an optional
 * ResultReceiver. run builds a TicketDetailRequest from the non-null ids and loads it. Each listed
 * exception turns result code 3 into 4 and puts the exception, or the HTTP status, into the
 * bundle. In finally it sends the code with a copy of the id list and counts down the shared
 * latch, so a thread awaiting that CountDownLatch learns this batch is done even when load throws.
 */
package de.rendavia.mticket.services.sync.tickets;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.ticketing.core.errors.ApiException;
import sdk.ticketing.core.errors.NetworkException;
import sdk.ticketing.core.errors.RequestException;
import sdk.ticketing.core.loader.TicketLoader;
import sdk.ticketing.core.loader.factory.TicketLoaderFactory;
import sdk.ticketing.core.model.request.TicketDetailRequest;

import de.rendavia.mticket.request.HttpResponseStatus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MetaDownloadRunnable implements Runnable {

    /**
     * Must stay non-null, because it is passed straight to TicketLoaderFactory.create.
     */
    public final Context mContext;

    public final ResultReceiver mReceiver;

    /**
     * Counted down exactly once per run, from the finally block; the creator sizes and awaits it.
     */
    public final CountDownLatch mLatch;

    public final List<String> mTicketList;

    public MetaDownloadRunnable(@NonNull final Context context,
                                @Nullable final ResultReceiver receiver,
                                @NonNull final CountDownLatch latch,
                                @Nullable final List<String> ticketList) {
        mContext = context;
        mReceiver = receiver;
        mLatch = latch;
        mTicketList = ticketList;
    }

    @Override
    public void run() {
        TicketDetailRequest ticketRequest = new TicketDetailRequest();
        // Only meta data is asked for here, while TicketDownloadService.TicketTemplateTask sets
        // details to true for a full download.
        ticketRequest.details = false;

        // add tickets to request
        if (mTicketList != null) {
            // A null list leaves the request with no tickets, and null entries are skipped instead
            // of being added.
            for(String st: mTicketList) {
                if (st != null) {
                    ticketRequest.tickets.add(st);
                }
            }
        }

        final TicketLoader ticketLoader = TicketLoaderFactory.create(mContext, ticketRequest);

        final Bundle resultData = new Bundle();
        // 3 when loading finished (or failed unexpectedly), 4 when a known error occurred
        int resultCode = 3;

        try {
            ticketLoader.load();
        } catch (RequestException ex) {
            resultCode = 4;
            HttpResponseStatus responseStatus = ex.response.status;

            // Send the http response status
            if (mReceiver != null && responseStatus != null) {
                // The status is only attached when there is a receiver and the status is non-null,
                // so the receiver may get code 4 without this key.
                resultData.putParcelable("http_response_status", responseStatus);
            }
        } catch (UnsupportedEncodingException ex) {
            resultCode = 4;
            if (mReceiver != null) {
                resultData.putSerializable("exception", ex);
            }
        } catch (NetworkException ex) {
            resultCode = 4;
            if (mReceiver != null) {
                resultData.putSerializable("exception", ex);
            }
        } catch (IOException ex) {
            // UnsupportedEncodingException is a subclass of IOException, so its handler has to
            // stay above this one or Java rejects the catch order.
            resultCode = 4;
            if (mReceiver != null) {
                resultData.putSerializable("exception", ex);
            }
        } catch (ApiException ex) {
            resultCode = 4;
            if (mReceiver != null) {
                resultData.putSerializable("exception", ex);
            }
        } finally {
            if (mReceiver != null) {
                // The receiver gets the ids of this batch with every result, so it can tell which
                // batch finished; a null list is sent as an empty list.
                resultData.putStringArrayList(TicketSyncService.KEY_META_TICKET_LIST,
                        mTicketList != null ? new ArrayList<>(mTicketList) : new ArrayList<String>());
                mReceiver.send(resultCode, resultData);
            }
            // Runs even when load throws something that is not caught here, so the awaiting thread
            // is not blocked forever.
            mLatch.countDown();
        }
    }
}
