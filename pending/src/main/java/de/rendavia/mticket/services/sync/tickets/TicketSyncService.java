/*
 * Synchronizes the current backend's tickets with the server. handleIntent sends the locally
 * stored ticket metadata in a sync request and, from the reply, replaces the credits, deletes
 * local tickets whose purchase ids the backend no longer lists, refreshes the template color file
 * by hash, and downloads metadata for new purchase ids on an executor while blocking on a latch.
 * Both the delete and the download step compare against the same list of local purchase ids, read
 * once before either runs. The static start method decides whether a sync is due and passes the
 * receiver, mode and credentials to the service as intent extras. mChanged records whether tickets
 * were removed or added, and sendSuccessResult reports it to the caller.
 */
package de.rendavia.mticket.services.sync.tickets;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.mobile.core.backend.BackendManager;
import app.mobile.core.config.ConfigResources;
import app.mobile.core.database.DatabaseProvider;
import app.mobile.core.database.Table;
import app.mobile.core.error.BackendException;
import app.mobile.core.error.ConnectionException;
import app.mobile.core.error.ResponseException;
import app.mobile.core.model.resource.RemoteResource;
import app.mobile.core.model.sync.TicketSyncRequestBody;
import app.mobile.core.model.sync.TicketSyncResponse;
import app.mobile.core.model.ticket.TicketMeta;
import app.mobile.core.network.AuthenticatedRequest;
import app.mobile.core.network.download.FileDownloader;
import app.mobile.core.network.tickets.TicketSyncRequest;
import app.mobile.core.storage.ListTable;
import app.mobile.core.storage.StorageTables;
import app.mobile.core.storage.ticket.TicketMetaTable;
import app.mobile.core.storage.ticket.TicketTable;
import app.mobile.core.sync.SyncState;

import de.rendavia.android.libesp.MobileShopPrefKey;
import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.services.resources.FileUtils;
import de.rendavia.mticket.services.sync.SyncService;
import de.tickeos.mobile.android.R;

import i.f.b.a.c0.m0;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TicketSyncService extends SyncService<TicketSyncRequest> {


  public static final String TAG = TicketSyncService.class.getSimpleName();

  public static final String COLOR_FILE_NAME = "ticket_template_colors";
  /**
   * Freshness window used by start: 15 minutes, that is 900000 ms.
   */
  public static final long CACHE_TIME_MS = TimeUnit.MINUTES.toMillis(15);
  /**
   * With a single thread, the runnables submitted by downloadMetadata run one after another, never
   * in parallel.
   */
  public static final int NUMBER_OF_THREADS = 1;
  public static final int TICKETS_PER_REQUEST = 10;
  /**
   * Upper bound on download attempts per file in downloadFile; three hash mismatches in a row make
   * it give up.
   */
  public static final int RETRY_COUNT = 3;
  public static long start_timestamp;
  public static final String CHANGED = "changed";
  /**
   * Reset at the start of every handleIntent run, so the flag only reflects the latest sync.
   */
  public boolean mChanged;
  /**
   * Holds the intent built by start; onDestroy sets it back to null.
   */
  public static Intent sIntent;
  /**
   * Bundle keys are prefixed with TAG, so KEY_META_COUNT is "TicketSyncServicemeta_count" and
   * KEY_MODE is "TicketSyncService.mode".
   */
  public static final String KEY_META_COUNT = TAG + "meta_count";
  public static final String KEY_META_TICKET_LIST = TAG + "meta_ticket_list";
  /**
   * Progress codes for the metadata phase, sent through the ResultReceiver; overall success uses
   * code 1 and a null reply uses -1.
   */
  public static final int RESULT_META_STARTED = 2;
  public static final int RESULT_META_DOWNLOAD_FINISHED = 3;
  public static final int RESULT_META_DOWNLOAD_FAILED = 4;
  public static final int RESULT_META_STOPPED = 5;
  public static final String KEY_MODE = TAG + ".mode";
  public static final String KEY_USERNAME = TAG + ".username";
  public static final String KEY_PASSWORD = TAG + ".password";


  public TicketSyncService() {
    super(TAG, MobileShopPrefKey.LAST_TICKET_SYNC);
  }

  @Override
  public void handleIntent(Intent intent)
      throws BackendException, ConnectionException, ResponseException, IOException {
    final TicketMetaTable.Column col = TicketMetaTable.Column.BACKEND_KEY;
    mChanged = false;

    final TicketMetaTable db = new TicketMetaTable(getApplicationContext(), mDatabaseProvider);
    final ArrayList<TicketMeta> list = new ArrayList<>();

    // Matches rows of the current backend whose anonymous column is non-zero, because SQLite
    // treats a bare column in WHERE as a truth test.
    final String selection =
        col.columnName + " = ? AND " + TicketMetaTable.Column.ANONYMOUS.columnName;
    final String[] selectionArgs = {BackendManager.getInstance().getBackendKey()};
    final Cursor cursorMeta =
        db.database.query("ticket_meta", null, selection, selectionArgs, null, null, null);

    TicketMetaTable.readAll(cursorMeta, list);

    final TicketSyncRequestBody params = new TicketSyncRequestBody(list);
    // Mode defaults to 0 when the extra is absent; only mode 1 attaches the username and password
    // below.
    int mode = intent.getIntExtra(KEY_MODE, 0);
    String username = intent.getStringExtra(KEY_USERNAME);
    String password = intent.getStringExtra(KEY_PASSWORD);

    mSyncRequest = TicketSyncRequest.create(getApplicationContext(), params, mode);
    if (mode == 1) {
      final AuthenticatedRequest request = (TicketSyncRequest) mSyncRequest;
      request.username = username;
      request.password = password;
    }
    // Any backend, connection or IO failure thrown here leaves handleIntent before the credits or
    // tickets are touched.
    final TicketSyncResponse reply = (TicketSyncResponse) mSyncRequest.execute();

    if (reply != null) {
      final ListTable creditWriter =
          new StorageTables.CreditTable(
              getApplicationContext(), mDatabaseProvider, BackendManager.getInstance().getBackendKey());
      final List credits = reply.credits;
      // A null credits list becomes an empty list, so the stored credits are replaced by nothing
      // rather than kept.
      creditWriter.replaceList(credits == null ? Collections.emptyList() : credits);

      // purchase ids already stored for the current backend
      final String backendKey = BackendManager.getInstance().getBackendKey();
      final TicketMetaTable.Column purchaseIdColumn = TicketMetaTable.Column.PURCHASE_ID;
      final List<String> userOrderItemIds = new ArrayList<>();
      // Reads every purchase id for this backend, not only the anonymous rows selected above;
      // deleteTickets and downloadMetadata both compare against this list.
      final Cursor cursor =
          db.database.query(
              "ticket_meta",
              new String[] {purchaseIdColumn.columnName},
              col.columnName + " = ?",
              new String[] {backendKey},
              null,
              null,
              null);
      while (cursor.moveToNext()) {
        userOrderItemIds.add(cursor.getString(cursor.getColumnIndex(purchaseIdColumn.columnName)));
      }
      cursor.close();

      List<String> purchaseIdsFromBackend = reply.tickets;
      if (purchaseIdsFromBackend == null) {
        purchaseIdsFromBackend = Collections.emptyList();
      }

      // Example: local ids [A, B, C] and backend ids [B, C, D] delete A here, and downloadMetadata
      // then fetches D, giving one removal and one addition.
      int numberOfRemovedTickets = deleteTickets(purchaseIdsFromBackend, userOrderItemIds);

      verifyTicketTemplateColorsResource(reply.ticket_template_colors);

      final int numberOfAddedTickets =
          downloadMetadata(getReceiver(intent), purchaseIdsFromBackend, userOrderItemIds);
      if (numberOfRemovedTickets > 0 || numberOfAddedTickets > 0) {
        mChanged = true;
      }

      // Only reached with a non-null reply; the null branch reports -1 itself instead.
      super.handleIntent(intent);
    } else {
      sendResult(intent, -1, getServiceResultBundle());
      m0.R1(
          Log.ERROR,
          TAG,
          "Returned " + TicketSyncResponse.class.getSimpleName() + " object is null");
    }
  }

  /**
   * Compares the already synced ticket list from database with the list of already retrieved
   * ticketIds from the sync-request in handleIntent. If a ticket id was synced before but is not in
   * the new sync request response that means that such a ticket can be removed in the local
   * database
   *
   * @param purchaseIdsFromBackend those ticket ids are currently new on a sync request.
   * @param localPurchaseItemIds are the purchase ids already known by the application.
   * @return the number of deleted items
   */
  private int deleteTickets(
      List<String> purchaseIdsFromBackend, List<String> localPurchaseItemIds) {
    // Works on a copy so the caller's list stays intact for the later downloadMetadata comparison.
    final List<String> purchaseItemIdsToDelete = new ArrayList<>(localPurchaseItemIds);
    purchaseItemIdsToDelete.removeAll(purchaseIdsFromBackend);

    if (purchaseItemIdsToDelete.size() > 0) {
      final Table db =
          new TicketTable(getApplicationContext(), DatabaseProvider.getInstance(getApplicationContext()));
      final String userId = BackendManager.getInstance().getBackendKey();
      // The backend key must be the first argument because it fills the first "?"; the purchase
      // ids follow in the same order as the IN placeholders.
      final List<String> whereArgs = new ArrayList<>(purchaseItemIdsToDelete.size() + 1);
      whereArgs.add(userId);
      whereArgs.addAll(purchaseItemIdsToDelete);
      final StringBuilder where = new StringBuilder();
      where.append(
          TicketTable.Column.BACKEND_KEY.columnName
              + " = ? AND "
              + TicketTable.Column.PURCHASE_ID.columnName
              + " IN (");
      // one placeholder per purchase id
      m0.l(where, purchaseItemIdsToDelete.size());
      where.append(")");
      // Returns the row count reported by delete, which becomes numberOfRemovedTickets in
      // handleIntent.
      return db.database.delete(
          "ticket", where.toString(), whereArgs.toArray(new String[whereArgs.size()]));
    }
    return 0;
  }

  private int downloadMetadata(
      ResultReceiver receiver, List<String> purchases, List<String> existing) {
    // Purchase ids the backend returned that are not stored locally; duplicates in the reply stay
    // in the list and are counted.
    final List<String> missing = new ArrayList<>(purchases);
    missing.removeAll(existing);
    if (missing.size() > 0) {
      Bundle bundle = getServiceResultBundle();
      // The total is sent before any download starts, so a receiver can show progress against it.
      bundle.putInt(KEY_META_COUNT, missing.size());
      sendResult(receiver, RESULT_META_STARTED, bundle);
      final List<List<String>> chunkedLists = m0.p(missing, TICKETS_PER_REQUEST);
      // One count per element of chunkedLists, each handed to its own MetaDownloadRunnable; await
      // blocks until the count reaches zero.
      final CountDownLatch latch = new CountDownLatch(chunkedLists.size());
      final ExecutorService executor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

      for (List<String> chunkedList : chunkedLists) {
        executor.execute(new MetaDownloadRunnable(this, receiver, latch, chunkedList));
      }
      try {
        latch.await();
      } catch (InterruptedException e) {
        m0.R1(
            Log.ERROR,
            TAG,
            "downloadMetadata() " + e.getClass().getSimpleName() + ": " + e.getMessage());
      } finally {
        // Sent in finally, so STOPPED follows STARTED even when the wait is interrupted.
        sendResult(receiver, RESULT_META_STOPPED, getServiceResultBundle());
      }
    }
    // Returns how many ids were missing, not how many downloads succeeded, so mChanged is set even
    // if every download failed.
    return missing.size();
  }

  /**
   * Deletes or downloads given template file if necessary
   *
   * @param colors the colors resource
   */
  private void verifyTicketTemplateColorsResource(RemoteResource colors) {
    final File local = getTicketTemplateColorFile(this);

    // No resource in the reply means the server has no colors, so any stale local file is removed.
    if (colors == null) {
      if (local.exists()) local.delete();
      return;
    }

    // A missing file is downloaded without a hash check first; downloadFile verifies the hash
    // itself.
    if (!local.exists()) {
      try {
        downloadFile(colors, local, RETRY_COUNT);
      } catch (Exception e) {
        // Download errors are only logged, so a failed color download never stops the ticket sync.
        m0.d2(TAG, e);
      }
      return;
    }

    final String sha1 = FileUtils.getSha1(local);
    // Re-downloads when the hash cannot be computed or differs from the server hash, ignoring hex
    // letter case.
    if (sha1 == null || !sha1.equalsIgnoreCase(colors.hash)) {
      try {
        downloadFile(colors, local, RETRY_COUNT);
      } catch (Exception e) {
        m0.d2(TAG, e);
      }
    }
  }

  private boolean downloadFile(RemoteResource res, File localFile, int retryCount)
      throws BackendException, ConnectionException, ResponseException, IOException {
    // Each pass downloads again and returns true on the first matching hash; with retryCount 3 a
    // file that never matches is fetched three times and false is returned.
    while (retryCount > 0) {
      final URL url = new URL(res.url);
      final FileDownloader downloader = new FileDownloader(this, url, localFile);
      downloader.download();

      if (res.hash.equalsIgnoreCase(downloader.fileHash)) {
        return true;
      } else {
        // hash not valid: delete and try again
        localFile.delete();
      }
      retryCount--;
    }
    return false;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // On Android O and later, a service started with startForegroundService must call
      // startForeground soon after, which start does on those versions.
      startForeground(4444, buildForegroundNotification());
    }
  }

  @Override
  public void onDestroy() {
    sIntent = null;
    super.onDestroy();
  }

  public static File getTicketTemplateColorFile(Context context) {
    // Resolves to files/tick/ticket_template_colors inside the app's private files directory.
    return new File(
        context.getFilesDir() + File.separator + "tick" + File.separator + COLOR_FILE_NAME);
  }

  /**
   * Starts background task for the synchronization for the ticket list, template colors and
   * metadata. The sync will be necessary if any of the following conditions matches:
   *
   * <pre><code>
   *                  1. `forceSync` parameter is `true`
   *                  2. initiator language has changed
   *                  3. it is the first sync, ever
   *                  4. timestamp of current time is greater than the last sync timestamp + CACHE_TIME_MS.
   *                  5. timestamp of current time is lower than the timestamp of the last sync timestamp (e.g. after reboot)
   *              </code>
   * </pre>
   *
   * @param context The received context
   * @param callback the callback which gets notified on events
   * @param mode the sync mode
   * @param username the username for the request
   * @param password the password for the request
   * @param forceSync if sync essential or condition based
   */
  public static boolean start(
      Context context,
      ResultReceiver callback,
      int mode,
      String username,
      String password,
      boolean forceSync) {
    boolean syncNecessary;
    if (!forceSync) {

      final String currentLanguage =
          ConfigResources.getValue(context.getResources(), "tickeos_locale").toString();

      // Any of these three state checks forces a sync without looking at the clock.
      syncNecessary =
          SyncState.isFirstSync(context)
              || SyncState.hasLanguageChanged(context, currentLanguage)
              || SyncState.isSyncRequested(context);

      if (!syncNecessary) {
        long currentTime = SystemClock.uptimeMillis();
        long previousSyncTimestamp = SyncState.getLastSyncTimestamp(context);

        // Example: with a last sync at 1000000 ms, a current time of 1500000 is still cached,
        // 2000000 exceeds 1900000 and syncs, and 500000 is lower than the last value and also
        // syncs.
        syncNecessary =
            (currentTime < previousSyncTimestamp)
                || (currentTime > (previousSyncTimestamp + CACHE_TIME_MS));
      }
    } else {
      syncNecessary = true;
    }

    // A sync that is due is skipped while the service is already running, and the method then
    // returns false.
    if (syncNecessary && !isRunning(context)) {
      sIntent = new Intent(context, TicketSyncService.class);
      sIntent.putExtra("result_receiver", callback);
      sIntent.putExtra(KEY_MODE, mode);
      sIntent.putExtra(KEY_USERNAME, username);
      sIntent.putExtra(KEY_PASSWORD, password);
      // Uses startForegroundService on O and later unless the foreground check passes; below O,
      // startService is used.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
          && !BaseHttpService.isServiceRunningInForeground(context, context.getClass())) {
        context.startForegroundService(sIntent);
      } else {
        context.startService(sIntent);
      }
      return true;
    }

    return false;
  }

  /**
   * Stops the synchronization service.
   *
   * @param context The received context.
   */
  public static void stop(Context context) {
    final Intent intent = new Intent(context, TicketSyncService.class);
    context.stopService(intent);
  }

  /**
   * Called to check whether the synchronization service is running
   *
   * @param context The received context
   * @return true if synchronization service is running, otherwise false
   */
  public static boolean isRunning(Context context) {
    return BaseHttpService.isRunning(context, TicketSyncService.class.getName());
  }

  @Override
  public void sendSuccessResult(Intent intent) {
    // notify caller that service has successfully finished and deliver data
    final Bundle bundle = getServiceResultBundle();
    // Tells the receiver whether the last sync removed or added any tickets.
    bundle.putBoolean(CHANGED, mChanged);
    // Result code 1 marks success, against -1 for a null reply in handleIntent.
    sendResult(getReceiver(intent), 1, bundle);
  }

  @Override
  public String getServiceName() {
    return TAG;
  }

  private Notification buildForegroundNotification() {
    final NotificationCompat.Builder notificationBuilder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // From O on, the builder needs a notification channel id as its second argument.
      notificationBuilder = new NotificationCompat.Builder(this, m0.z(this));
    } else {
      notificationBuilder = new NotificationCompat.Builder(this);
    }
    notificationBuilder
        .setOngoing(true)
        .setContentTitle(getString(R.string.notification_sync_widget_title))
        .setContentText(getString(R.string.notification_download_resources_message))
        .setSmallIcon(R.drawable.sync_notification_anim)
        .setTicker(getString(R.string.notification_download_resources_title));
    return notificationBuilder.build();
  }
}
