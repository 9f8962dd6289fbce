/*
 * Refreshes the locally stored ticket templates. For each intent it reads all tickets from
 * TicketMetaPeer and cleans up expired tickets that have a template. It then picks the tickets to
 * fetch: the purchase ids passed in the intent, or else every unexpired ticket without a template.
 * Each one is downloaded by a TicketTemplateTask on a fixed thread pool. Every task reports 0 on
 * start, then 1 or -1, and counts down mLatch; downloadTicketTemplates awaits that latch before
 * sending RESULT_ALL_TICKETS_FINISHED. start and stop share the static sIntent, and start does
 * nothing while the service already runs.
 */
package de.rendavia.mticket.services.sync.tickets;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import sdk.ticketing.core.threading.ThreadPoolConfig;
import sdk.ticketing.core.database.DatabaseHelper;
import sdk.ticketing.core.loader.TicketLoader;
import sdk.ticketing.core.loader.factory.TicketLoaderFactory;
import sdk.ticketing.core.storage.tickets.ExpiredTicketCleaner;
import sdk.ticketing.core.storage.tickets.TicketDatabase;
import sdk.ticketing.core.storage.tickets.TicketMetaPeer;
import sdk.ticketing.core.model.request.TicketDetailRequest;
import sdk.ticketing.core.model.ticket.TicketIdentifier;
import sdk.ticketing.core.model.ticket.TicketPurchase;
import sdk.ticketing.core.model.ticket.TicketTemplate;
import sdk.ticketing.core.logging.LogBuffer;

import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.services.log.LogService;
import de.tickeos.mobile.android.R;

import util.android.app.common.helpers.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TicketDownloadService extends BaseHttpService {

    public static final String TAG = TicketDownloadService.class.getSimpleName();

    public static final String TICKET_ID = "ticket_id";

    /**
     * The ResultCode if all tickets are finished
     */
    public static final int RESULT_ALL_TICKETS_FINISHED = 2;

    /**
     * Set by start and read by stop; onDestroy clears it, so stop after the service ended does
     * nothing.
     */
    public static Intent sIntent = null;
    public static long sTimestampStart = 0;

    public TicketMetaPeer mMetaPeer = null;
    public static final String TICKET_IDS_TO_DOWNLOAD = "ticket_ids_to_download";
    /**
     * Replaced on every downloadTicketTemplates call; the inner tasks reach it through the outer
     * service instance and count it down.
     */
    public CountDownLatch mLatch;
    public TicketLoader mTicketRequest;

    public TicketDownloadService() {
        super(TAG);
    }

    public static boolean isRunning(Context context) {
        return isRunning(context, TAG);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // On Android O and newer, a service launched with startForegroundService must call
        // startForeground soon after starting, and the id passed there must not be zero.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = buildForegroundNotification();
            startForeground(1111, notification);
        }
        // handleIntent reads all tickets through this peer, so it depends on onCreate having run
        // first.
        mMetaPeer = new TicketMetaPeer(getApplicationContext(),mDatabaseProvider);
    }

    private Notification buildForegroundNotification() {
        NotificationCompat.Builder b;

        // Android O and newer need a channel id for the builder; older versions use the
        // constructor without one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = LogUtils.getChannelId(this);

            b = new NotificationCompat.Builder(this, channelId);
        }
        else {
            b=new NotificationCompat.Builder(this);
        }

        // The ongoing flag keeps the user from swiping the notification away while downloads run.
        b.setOngoing(true)
                .setContentTitle(getString(R.string.notification_download_resources_title))
                .setContentText(getString(R.string.notification_download_resources_message))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(getString(R.string.notification_download_resources_title));

        return(b.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String buildNotificationChannel(String channelDescription,
                                            CharSequence channelName,
                                            String channelId) {
        // The channel uses low importance with lights and vibration off, and the same id is
        // returned so it can be handed to the builder.
        NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel=
                new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_LOW);

        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);

        notificationManager.createNotificationChannel(notificationChannel);

        return(channelId);
    }

    @Override
    public void onDestroy() {
        // Cleared before the super call so that a later stop does not reuse the intent of a
        // finished run.
        sIntent = null;
        super.onDestroy();
    }

    @Override
    public String getServiceName() {
        return TicketDownloadService.TAG;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Runs on the service's worker thread and blocks there until every selected download has
        // reported, because downloadTicketTemplates awaits the latch.
        final List<TicketTemplate> myTickets = mMetaPeer.getAllTickets();

        //Remove tickets leftovers
        ExpiredTicketCleaner.clean(this, getExpiredTicketTemplates(myTickets));
        LogBuffer.flush();

        List<TicketIdentifier> downloadTickets = null;
        // The extra is only present when start received a non-empty id list, so an empty list
        // falls back to the default selection below.
        if (intent.hasExtra(TICKET_IDS_TO_DOWNLOAD)) {
            downloadTickets = getTicketsToDownload(myTickets,
                    intent.getStringArrayListExtra(TICKET_IDS_TO_DOWNLOAD));
        } else {
            downloadTickets = getTicketsToDownload(myTickets);
        }
        downloadTicketTemplates(downloadTickets, intent);
    }

    /**
     * Gets the {@link TicketTemplate}s that have a template and are expired.
     *
     * @param myTickets List of {@link TicketTemplate}
     * @return List of {@link TicketTemplate}s expired
     */
    public List<TicketTemplate> getExpiredTicketTemplates(List<TicketTemplate> myTickets) {

        // Only tickets that both have a template and are expired are chosen; a null list gives an
        // empty result.
        List<TicketTemplate> expiredTicketIDs = new ArrayList<>();
        if (null != myTickets) {
            for (TicketTemplate ticketTemplate : myTickets) {
                if (ticketTemplate.hasTemplate &&
                        ticketTemplate.isExpired(this)) {
                    expiredTicketIDs.add(ticketTemplate);
                }
            }
        }

        return expiredTicketIDs;
    }

    @Override
    public void sendSuccessResult(Intent intent) {
        // Code 1 goes to the receiver taken from the intent, along with the common service bundle.
        sendResult(getReceiver(intent), 1, getServiceResultBundle());
    }

    public static boolean start(Context context, ResultReceiver autoDownloadResultReceiver) {
        return start(context, autoDownloadResultReceiver, null);
    }

    public static boolean start(Context context,
                                ResultReceiver autoDownloadResultReceiver,
                                ArrayList<String> ticketIDs2Download) {
        boolean started = false;
        // Returns false without touching sIntent or the start time when the service is already
        // running.
        if(!isRunning(context)){
            sTimestampStart = System.currentTimeMillis();
            sIntent = new Intent(context, TicketDownloadService.class);
            sIntent.putExtra("result_receiver", autoDownloadResultReceiver);
            if (ticketIDs2Download != null && ticketIDs2Download.size() > 0) {
                sIntent.putStringArrayListExtra(TICKET_IDS_TO_DOWNLOAD, ticketIDs2Download);
            }
            // On O and newer, startForegroundService is used unless isServiceRunningInForeground
            // reports the calling context's class as foreground; onCreate then calls
            // startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    !isServiceRunningInForeground(context, context.getClass())) {
                context.startForegroundService(sIntent);
            }
            else {
                context.startService(sIntent);
            }
            started = true;
        }
        return started;
    }

    public static void stop(Context context) {
        if(sIntent != null){
            context.stopService(sIntent);
        }
    }

    /**
     * Task which runs a single TicketDetailRequest to download all details.
     */
    public class TicketTemplateTask implements Runnable {
        public Intent mIntent;
        public TicketIdentifier mTicketIdentifier;


        /**
         * @param ticketIdentifier containing at least an identifier to a TicketTemplate
         * @param intent Intent which was in the onHandleIntent
         */
        public TicketTemplateTask(TicketIdentifier ticketIdentifier, Intent intent){
            // Failing here, on the calling thread, keeps a null identifier from reaching run on a
            // pool thread.
            if (ticketIdentifier == null) {
                throw new NullPointerException("ticketIdentifier == null");
            }
            mTicketIdentifier = ticketIdentifier;
            mIntent = intent;
        }

        @Override
        public void run() {
            // this bundle is sent with every result of this ticket
            final Bundle resultData = getServiceResultBundle();
            resultData.putString(TICKET_ID, mTicketIdentifier.ticket_id);
            try {
                TicketDetailRequest ticketRequest = new TicketDetailRequest();
                // An aztec identifier is added as a whole and the request is flagged as aztec; any
                // other identifier is added by its ticket_id string, and a null ticket_id leaves
                // the request empty.
                if (mTicketIdentifier.aztec) {
                    // only one ticket with AZTEC ID
                    if (mTicketIdentifier != null) {
                        ticketRequest.tickets.add(mTicketIdentifier);
                        if (mTicketIdentifier.aztec) {
                            ticketRequest.aztec = true;
                        }
                    }
                } else {
                    // only one ticket with ID
                    if (mTicketIdentifier.ticket_id != null) {
                        ticketRequest.tickets.add(mTicketIdentifier.ticket_id);
                    }
                }
                getApplicationContext();
                // Full details are requested here, unlike the meta-only request in
                // MetaDownloadRunnable.
                ticketRequest.details = true;
                LogBuffer.flush();
                TicketLoader ticketLoader = TicketLoaderFactory.create(getApplicationContext(), ticketRequest);

                // Code 0 tells the receiver the download of this ticket has started, before the
                // blocking load.
                sendResult(mIntent, 0, resultData);

                boolean ticketFound = false;
                List<TicketPurchase> downloadedTicketPurchases = (List<TicketPurchase>) ticketLoader.load();
                for (TicketPurchase downloadedTicketPurchase : downloadedTicketPurchases) {
                    // A match means the backend returned this ticket; a null ticket_id throws here
                    // and ends up as -1 in the catch below.
                    if (mTicketIdentifier.ticket_id.equals(downloadedTicketPurchase.purchase_id)) {
                        //Ticket was downloaded successfully
                        ticketFound = true;
                        break;
                    }
                }

                if (!ticketFound) {
                    // No ticket details were loaded from the backend for this ticket,
                    // so an error result is sent.
                    sendResult(mIntent, -1, resultData);
                    return;
                }

                //Ticket Details were downloaded so ticketRequest was downloaded
                sendResult(mIntent, 1, resultData);
            } catch (Exception e) {
                // Any failure is logged, attached to the bundle as "exception" and reported as -1
                // under the same ticket id.
                LogUtils.logMessage(Log.ERROR, TAG, "Downloading TicketTemplate FAILED for TicketIdentifier "
                         + mTicketIdentifier + ". ExceptionMsg: " + e.getMessage());
                LogUtils.logException(TAG, "Exception in TicketTemplateTask.run()", e);
                resultData.putSerializable("exception", e);
                sendResult(mIntent, -1, resultData);
            } finally {
                // Counting down in finally means a failed or unmatched ticket still releases the
                // await in downloadTicketTemplates.
                mLatch.countDown();
            }
        }
    }

    /**
     * Returns the {@link TicketIdentifier}s of the given tickets whose purchase id is
     * contained in {@code ticketIds} and which are not expired.
     *
     * @param myTickets List of my tickets
     * @param ticketIds List of purchase ids to download
     * @return List of {@link TicketIdentifier}s which have to be fetched from Backend.
     */
    private List<TicketIdentifier> getTicketsToDownload(
            List<TicketTemplate> myTickets, List<String> ticketIds) {
        // ticketIds must be non-null. This selection ignores hasTemplate, so for ids [A] with
        // tickets A (valid, with template) and B, only A is downloaded again.
        List<TicketIdentifier> ticketsToDownload = new ArrayList<>();
        if (myTickets != null) {
            for (TicketTemplate ticket : myTickets) {
                if (ticketIds.contains(ticket.purchase_id) && !ticket.isExpired(this)) {
                    ticketsToDownload.add(ticket.toIdentifier());
                }
            }
        }
        return ticketsToDownload;
    }

    /**
     * Returns the {@link TicketIdentifier}s of the given tickets that have no template yet
     * and are not expired, because expired tickets do not need a template.
     *
     * @param myTickets List of my tickets
     * @return List of {@link TicketIdentifier}s which have to be fetched from Backend.
     */
    public List<TicketIdentifier> getTicketsToDownload(List<TicketTemplate> myTickets) {
        // For example, ticket A without a template that is not expired is selected, while B with a
        // template or C expired is skipped.
        List<TicketIdentifier> ticketsToDownload = new ArrayList<>();
        if (myTickets != null) {
            for (TicketTemplate ticket : myTickets) {
                if (!ticket.hasTemplate && !ticket.isExpired(this)) {
                    ticketsToDownload.add(ticket.toIdentifier());
                }
            }
        }
        return ticketsToDownload;
    }

    public void downloadTicketTemplates(final List<TicketIdentifier> ticketIdentifiers,
                                        final Intent intent) {
        // One count per task; an empty list gives a zero latch, so await returns at once and the
        // finished result is still sent.
        mLatch = new CountDownLatch(ticketIdentifiers.size());
        //ThreadPool: one thread on low-memory devices, otherwise one more than the processor count
        if (ThreadPoolConfig.poolSize < 0) {
            if (ThreadPoolConfig.memoryClass < 0) {
                ThreadPoolConfig.memoryClass = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass();
            }
            if (ThreadPoolConfig.memoryClass <= 32) {
                ThreadPoolConfig.poolSize = 1;
            } else {
                if (ThreadPoolConfig.processorCount < 0) {
                    ThreadPoolConfig.processorCount = Runtime.getRuntime().availableProcessors();
                }
                ThreadPoolConfig.poolSize = ThreadPoolConfig.processorCount + 1;
            }
        }
        // A new pool is created for each call and shut down in the finally block below.
        ExecutorService executor = Executors.newFixedThreadPool(ThreadPoolConfig.poolSize);


        // Go through the array list and get each ticket purchase info
        for (TicketIdentifier ticketIdentifier : ticketIdentifiers) {
            executor.execute(new TicketTemplateTask(ticketIdentifier, intent));
        }
        try {
            // Blocks until every task has counted down; the pool threads call sendResult
            // themselves in the meantime.
            mLatch.await();
            // The log upload only starts when at least one ticket was attempted.
            if (ticketIdentifiers.size() > 0) {
                LogService.start(getApplicationContext());
            }
        } catch (InterruptedException e) {
            // ignore
        } finally {
            LogBuffer.flush();
            // finished all downloads
            sendResult(intent, RESULT_ALL_TICKETS_FINISHED, getServiceResultBundle());
            // shutdown stops new tasks from being accepted but lets already queued ones run.
            executor.shutdown();
        }
    }

    /**
     * For each given ticket, sets the aztec content column to an empty string in the ticket table
     * row that matches its purchase id and backend key; a null list does nothing.
     */
    public void deleteAztecContent(List<TicketTemplate> myTickets) {
        if (myTickets != null) {
            //Clear the aztec content of each given ticket
            DatabaseHelper databaseHelper = new TicketDatabase(getApplicationContext(),this.mDatabaseProvider);
            for (TicketTemplate myTicket : myTickets) {
                String purchaseId = myTicket.purchase_id;
                String backendKey = myTicket.backend_key;
                ContentValues values = new ContentValues();
                values.put(TicketDatabase.Column.AZTEC_CONTENT.columnName, "");
                // Both values are bound as arguments, so ids are never pasted into the SQL text; a
                // ticket with no matching row updates nothing.
                String selection = TicketDatabase.Column.PURCHASE_ID.columnName + " = ? AND "
                        + TicketDatabase.Column.BACKEND_KEY.columnName + " = ?";
                String[] selectionArgs = {purchaseId, backendKey};
                databaseHelper.database.update("ticket", values, selection, selectionArgs);
            }
        }
    }

}
