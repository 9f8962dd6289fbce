/*
 * Uploads stored log messages for the current backend and removes the ones that keep failing. When
 * the device is online, each onHandleWork run first sends rows that have never failed, using a
 * per-request size of 10. It then sends failed rows whose retry date has passed, one per request,
 * and finally deletes rows whose error count is above 3. executeRequest hands every reply to
 * handleResponse, which runs against the shared mPeer DAO. On 200 it deletes the sent rows, on 503
 * it keeps them, and on any other status it pushes their retry date back three hours.
 */
package de.rendavia.mticket.services.log;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.ticketing.core.config.AppConfig;
import app.ticketing.core.dao.LogDao;
import app.ticketing.core.database.DatabaseProvider;
import app.ticketing.core.exception.ConnectionException;
import app.ticketing.core.exception.HttpException;
import app.ticketing.core.exception.ServerException;
import app.ticketing.core.model.log.LogEntry;
import app.ticketing.core.model.log.LogResponse;
import app.ticketing.core.network.ConnectionUtils;
import app.ticketing.core.request.log.ServiceRequest;

import i.b.a.a.a;
import i.f.b.a.c0.m0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Log service that sends stored log messages to the backend.
 */

public class LogService extends JobIntentService {

    public static final String TAG = LogService.class.getSimpleName();

    /**
     * Job ID passed to enqueueWork; JobIntentService expects the same ID on every enqueue of this
     * class.
     */
    public static final int JOB_ID = 106;

    /**
     * Size passed with the never-failed logs on each send; failed logs use LOGS_PER_REQUEST_ERROR
     * instead.
     */
    public static final int LOGS_PER_REQUEST_DEFAULT = 10;
    public static final int LOGS_PER_REQUEST_ERROR = 1;
    public static final int MAX_ERRORCOUNT = 3;
    /**
     * Delay added to the current time when a send fails: 3 × 60 × 60 × 1000 = 10,800,000 ms, i.e.
     * three hours.
     */
    public static final int RETRY_DELAY = 3 * 60 * 60 * 1000;

    /**
     * Only onHandleWork assigns this DAO, so executeRequest must not run before a work run has set
     * it.
     */
    public LogDao mPeer;

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        LogDao.Column errorCountColumn = LogDao.Column.ERRORCOUNT;
        LogDao.Column backendColumn = LogDao.Column.BACKEND_KEY;
        // An offline run returns before touching the database, so no log is sent, aged or deleted.
        if (!ConnectionUtils.isConnected(this)) {
            return;
        }

        mPeer = new LogDao(this, DatabaseProvider.getInstance(this));

        // Normal log requests
        ArrayList<LogEntry> logs = new ArrayList<>();
        String selection = a.g(new StringBuilder().append(backendColumn.column).append(" = ? AND "),
                errorCountColumn.column, " = ?");
        // Binds the current backend and error count 0, so this pass only picks this backend's rows
        // that have never failed.
        String[] selectionArgs = {AppConfig.current().getBackend(), "0"};
        Cursor cursor = mPeer.database.query("log_messages", null, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            logs.add(LogDao.fromCursor(cursor));
        }
        cursor.close();
        for (List batch : (ArrayList<List>) m0.p(logs, LOGS_PER_REQUEST_DEFAULT)) {
            executeRequest(ServiceRequest.create(this, batch));
        }

        // Requests with errors whose retry date has passed
        // We will have at least 3 hours between actualisation steps
        ArrayList<LogEntry> errorLogs = new ArrayList<>();
        String errorSelection = a.g(new StringBuilder().append(backendColumn.column).append(" = ? AND ")
                .append(errorCountColumn.column).append(" > ? AND "), LogDao.Column.RETRYDATE.column, " < ?");
        // Binds the backend, an error count above 0 and a retry date earlier than now in
        // milliseconds. A row that failed at time T is picked again only once now exceeds T +
        // RETRY_DELAY.
        String[] errorSelectionArgs = {AppConfig.current().getBackend(), "0", String.valueOf(System.currentTimeMillis())};
        Cursor errorCursor = mPeer.database.query("log_messages", null, errorSelection, errorSelectionArgs, null, null, null);
        while (errorCursor.moveToNext()) {
            errorLogs.add(LogDao.fromCursor(errorCursor));
        }
        errorCursor.close();
        for (List batch : (ArrayList<List>) m0.p(errorLogs, LOGS_PER_REQUEST_ERROR)) { // one request per erroneous log
            executeRequest(ServiceRequest.create(this, batch));
        }

        // Delete the unresolvable messages which exceeded MAX_ERRORCOUNT
        String deleteSelection = a.g(new StringBuilder().append(backendColumn.column).append(" = ? AND "),
                errorCountColumn.column, " > ?");
        String[] deleteSelectionArgs = {AppConfig.current().getBackend(), "3"};
        // Runs after both send passes with a literal threshold of 3, so this backend's rows with
        // an error count of 4 or more are removed, whether or not they were just retried.
        mPeer.database.delete("log_messages", deleteSelection, deleteSelectionArgs);
    }

    public void executeRequest(ServiceRequest request) {
        LogResponse response = null;

        try {
            // Any of the four caught exceptions leaves response null, which handleResponse
            // ignores, so the rows stay as they are for a later run.
            response = (LogResponse) request.execute();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ConnectionException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ServerException e) {
            e.printStackTrace();
        }

        handleResponse(response);
    }

    private void handleResponse(LogResponse response) {
        if (response == null || response.status == null) {
            return;
        }
        String logText = "handleResponse " + response.status;
        switch (response.status.getStatusCode()) {
            case 200: // everything is ok, delete the sent logs
                List<LogEntry> logs = response.logs;
                if (logs != null && logs.size() > 0) {
                    // The deletes share one transaction. If any of them throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls back the whole
                    // batch, so either all returned logs are removed or none.
                    mPeer.database.beginTransaction();
                    try {
                        for (LogEntry log : logs) {
                            mPeer.delete(log);
                        }
                        mPeer.database.setTransactionSuccessful();
                    } catch (Exception e) {
                        m0.R1(6, "b", e.getClass().getSimpleName() + " in delete(List<T>): " + e.getMessage());
                    } finally {
                        mPeer.database.endTransaction();
                    }
                }
                break;
            // Rows keep their error count and retry date, so never-failed ones are sent again on
            // the next run.
            case 503: // service is down, keep the logs
                break;
            default:
                // Any other status, e.g. 400 or 500, marks the logs returned in the reply as
                // failed.
                raiseErrorCount(response.logs);
                break;
        }
    }

    private void raiseErrorCount(List<LogEntry> failedLogs) {
        // Every log in the batch gets the same retry date; with now = T they become eligible for
        // the error pass after T + 10,800,000 ms.
        long retryDate = System.currentTimeMillis() + RETRY_DELAY;
        for (LogEntry log : failedLogs) {
            log.retryCount++;
            log.retryDate = retryDate;
        }
        // Writes the changed entries back in a single call; without it the increments would exist
        // only in memory.
        mPeer.update(failedLogs);
    }

    /**
     * Start the service
     *
     * @param context Context that is used to start the service
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LogService.class);
        // The intent carries no extras, since onHandleWork reads everything it needs from the
        // database and AppConfig.
        enqueueWork(context, LogService.class, JOB_ID, intent);
    }


}
