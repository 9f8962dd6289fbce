/*
 * Base for sync services that records when a sync last finished, in shared preferences under a key
 * chosen by each subclass. A subclass keeps its current request in mSyncRequest while it runs, so
 * a failure can report that request's HTTP status. It calls super.handleIntent last to stamp the
 * time.
 */
package de.rendavia.mticket.services.sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import app.core.ticket.prefs.SharedPrefs;
import app.core.ticket.exception.DataException;
import app.core.ticket.exception.RequestException;
import app.core.ticket.exception.ResponseException;
import app.core.ticket.request.SyncRequest;

import de.rendavia.android.libesp.MobileShopPrefKey;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.BaseHttpService;

import java.io.IOException;

/**
 * The type parameter fixes which request kind mSyncRequest holds, so its response status can be
 * read on failure.
 */
public abstract class SyncService<T extends SyncRequest> extends BaseHttpService {
    public MobileShopPrefKey mPrefKey;
    public T mSyncRequest;

    public SyncService(String serviceName, MobileShopPrefKey prefKey) {
        super(serviceName);
        this.mPrefKey = prefKey;
    }

    /**
     * Adds the HTTP status to the error bundle only when a request and its response are both still
     * set. The rest of the bundle comes from the parent handler.
     */
    @Override
    public Bundle doInCaseofException(Exception e, Bundle errorBundle) {
        HttpResponseStatus httpResponseStatus = null;

        if (mSyncRequest != null && mSyncRequest.response != null) {
            httpResponseStatus = mSyncRequest.response.status;
        }

        if (httpResponseStatus != null) {
            errorBundle.putParcelable("http_response_status", httpResponseStatus);
        }

        return super.doInCaseofException(e, errorBundle);
    }

    public long getLastSyncDate() {
        // Returns -1 when nothing has been stored yet; isFirstSync relies on that default.
        return SharedPrefs.getLong(getApplicationContext(), mPrefKey, -1L);
    }

    @Override
    public void handleIntent(Intent intent) throws RequestException, ResponseException, DataException,
            IOException {
        // Called at the end of a subclass's handleIntent, so the time is only stamped after the
        // subclass's work returned normally.
        updateLastSyncDateOnSharedPrefs(SystemClock.uptimeMillis());
    }

    public boolean isFirstSync() {
        return (getLastSyncDate() < 0);
    }

    public void updateLastSyncDateOnSharedPrefs(long now) {
        SharedPrefs.putLong(getApplicationContext(),
                mPrefKey,
                now);
    }
}
