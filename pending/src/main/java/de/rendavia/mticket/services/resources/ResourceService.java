package de.rendavia.mticket.services.resources;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ticketing.core.config.AppConfig;
import app.ticketing.core.dao.resource.ResourceDao;
import app.ticketing.core.database.DatabaseProvider;
import app.ticketing.core.exception.ConnectionException;
import app.ticketing.core.exception.HttpException;
import app.ticketing.core.exception.ServerException;
import app.ticketing.core.model.resource.Resource;
import app.ticketing.core.model.resource.ResourceList;
import app.ticketing.core.request.resource.FileDownloader;
import app.ticketing.core.request.resource.ResourceListRequest;

import de.rendavia.mticket.services.BaseHttpService;
import de.tickeos.mobile.android.R;

import i.b.a.a.a;
import i.f.b.a.c0.m0;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Background service that verifies current version of resource files.
 *
 * This implementation uses {@link FileDownloader} to verify if every file on the file system is present and current.
 * Missing or outdated files are reloaded.
 */
@SuppressWarnings("CPD-START")
public class ResourceService extends BaseHttpService {
    public static final String TAG = ResourceService.class.getSimpleName();

    public static final int STATE_IDLE = 0;
    public static final int STATE_WORKING = 1;

    public static final int MODE_VERIFY = 0;
    public static final int MODE_UPDATE = 1;

    /**
     * Each missing or outdated file is downloaded at most three times.
     */
    public static final int DOWNLOAD_TRY_COUNT = 3;

    /**
     * Action to start checking resources using the local hash value
     */
    public static final String ACTION_VERIFY = a.H(ResourceService.class, new StringBuilder(), ".VERIFY");
    /**
     * Action to start checking resources using a provided hash value: local resources that do not match the provided
     * hash will be reloaded.
     */
    public static final String ACTION_UPDATE = a.H(ResourceService.class, new StringBuilder(), ".UPDATE");

    /**
     * Hash value for the {@link #ACTION_UPDATE}
     */
    public static final String EXTRA_HASH = a.H(ResourceService.class, new StringBuilder(), ".HASH");
    /**
     * Backend string as a hint to which set of resources is provided with {@link #EXTRA_HASH}
     */
    public static final String EXTRA_BACKEND = a.H(ResourceService.class, new StringBuilder(), ".BACKEND");

    /**
     * Local broadcast of this service class: a file has been loaded. When receiving this intent the fields
     * {@link #RESULT_RESOURCE}, {@link #RESULT_PATH} and, on failure, {@link #EXCEPTION} are set
     */
    public static final String ACTION_FILE_LOADED = a.H(ResourceService.class, new StringBuilder(), ".FILE_LOADED");
    /**
     * Local broadcast of this service class: reloading of all files has finished. When receiving this intent the field
     * {@link #RESULT_SUCCESS} is set
     */
    public static final String ACTION_FINISHED = a.H(ResourceService.class, new StringBuilder(), ".FINISHED");

    /**
     * Field containing the {@link Resource} instance for which a local broadcast has been sent
     */
    public static final String RESULT_RESOURCE = a.H(ResourceService.class, new StringBuilder(), ".RESOURCE");
    /**
     * Field containing the downloaded file's path for which a local broadcast has been sent. May be {@code null}.
     */
    public static final String RESULT_PATH = a.H(ResourceService.class, new StringBuilder(), ".PATH");
    /**
     * Field indicating the success of a reload operation in a local broadcast
     */
    public static final String RESULT_SUCCESS = a.H(ResourceService.class, new StringBuilder(), ".SUCCESS");

    /**
     * Set to STATE_WORKING only while handleIntent processes resources. Every exit path of that
     * block resets it to STATE_IDLE.
     */
    public static int sState = STATE_IDLE;

    /***
     * Create a named ResourceService
     *
     * @param name name of the current service
     */
    public ResourceService(String name) {
        super(name);
    }

    /***
     * Create a default ResourceService with the name of the current class name
     */
    public ResourceService() {
        super(ResourceService.class.getName());
    }

    /**
     * Builds the notification that is shown while the service runs in the foreground (Android O and later),
     * alerting the users about the downloads.
     *
     * @return notification showing that the sync is running
     */
    private Notification buildForegroundNotification() {
        NotificationCompat.Builder bld;
        // From Android O a notification needs a channel ID. Older versions use the constructor
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bld = new NotificationCompat.Builder(this, m0.z(this));
        } else {
            bld = new NotificationCompat.Builder(this);
        }

        bld.setOngoing(true)
                .setContentTitle(getString(R.string.notification_download_resources_title))
                .setContentText(getString(R.string.notification_download_resources_message))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(getString(R.string.notification_download_resources_title));
        return bld.build();
    }

    /**
     * NotificationChannel exists only from API 26. The channel uses low importance, with no lights
     * and no vibration, and the ID is returned unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String buildNotificationChannel(String channelDescription, CharSequence channelName, String channelId) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(channelDescription);
        channel.enableLights(false);
        channel.enableVibration(false);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * An intent without EXTRA_BACKEND falls back to the backend of the current configuration.
     */
    private ResourceDao createPeer(Intent intent) {
        String backend = intent.getStringExtra(EXTRA_BACKEND);
        if (backend == null) {
            // Rely on current configuration
            backend = AppConfig.current().getBackend();
        }
        return new ResourceDao(this, DatabaseProvider.getInstance(this), backend);
    }

    private void deleteOldFiles(List<Resource> validResources) {
        // Start with a list of all files in the directory
        ArrayList<File> files = new ArrayList<>();
        FileUtils.getFileList(new File(ResourceDao.getDirectory(this)), files);

        for (Resource resource : validResources) {
            String relativePath = FileUtils.getPathForSha1("tick", resource.hash);
            // size is cached, which is correct only because the loop breaks right after the
            // removal. At most one file per valid resource is kept.
            for (int i = 0, size = files.size(); i < size; i++) {
                // If an expected file exists, do no longer expect the file to be deleted
                if (files.get(i).getPath().endsWith(relativePath)) {
                    files.remove(i);
                    break;
                }
            }
        }

        // Delete all files that are still in the list
        for (File file : files) {
            FileUtils.deleteWithParents(file);
        }
    }

    private boolean downloadFile(Resource resource, File dest, int maxTryNr) throws ServerException, HttpException, ConnectionException, IOException {
        // Post-decrement: with maxTryNr 3 the body runs for 3, 2 and 1.
        while (maxTryNr-- > 0) {
            FileDownloader downloader = new FileDownloader(this, new URL(resource.url), dest);
            downloader.download();
            // The hash is compared case-insensitively, so upper- and lower-case hex match.
            if (resource.hash.equalsIgnoreCase(downloader.hash)) {
                return true;
            }

            // Hash mismatch: remove the file before trying again
            FileUtils.deleteWithParents(dest);
        }
        // After the last mismatch the file has already been deleted. Exceptions from download()
        // propagate without that cleanup.
        return false;
    }

    /**
     * Return whether the {@link ResourceService} is currently working or at rest.
     *
     * @return {@code true} if the status  {@link #STATE_WORKING}.
     */
    public static boolean isWorking() {
        return sState != STATE_IDLE;
    }

    private void notifyChanged(Resource resource, File path, Exception exc) {
        Intent intent = new Intent(ACTION_FILE_LOADED);
        intent.putExtra(RESULT_RESOURCE, resource);
        // The path is null for entries removed by an update. The exception is added only on
        // failure.
        intent.putExtra(RESULT_PATH, path == null ? null : path.getPath());
        if (exc != null) {
            intent.putExtra(EXCEPTION, exc);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public static boolean verifyFile(Resource resource, File path) {
        String hash = FileUtils.getSha1(path);
        // A null hash never counts as current.
        return hash != null && hash.equalsIgnoreCase(resource.hash);
    }

    private boolean verifyResource(Resource resource) throws ServerException, HttpException, ConnectionException, IOException {
        // Files are stored by their SHA-1 hash
        String directory = ResourceDao.getDirectory(this);
        File file = new File(FileUtils.getPathForSha1(directory, resource.hash));

        // A file that already matches sends no broadcast.
        if (verifyFile(resource, file)) {
            return true;
        }

        boolean loaded;
        try {
            loaded = downloadFile(resource, file, DOWNLOAD_TRY_COUNT);
        } catch (Exception exc) {
            // Listeners hear about the failure before the exception reaches handleIntent.
            notifyChanged(resource, file, exc);
            throw exc;
        }
        // This broadcast carries no exception even when every attempt failed with a mismatch and
        // loaded is false.
        notifyChanged(resource, file, null);
        return loaded;
    }

    @Override
    public String getServiceName() {
        return ResourceService.class.getSimpleName();
    }

    /**
     * Handle the intent and run commands depending on the intent's {@link Intent#getAction()}.
     * <p>
     * If the action is {@link #ACTION_VERIFY} only local resources are checked and loaded if necessary. When receiving
     * the following intent, the field {@link #RESULT_SUCCESS} indicates the result of the operation.
     * <p>
     * If the action is {@link #ACTION_UPDATE} and the provided hash differs from the stored one, the resource list is
     * reloaded and its resources are checked and loaded if necessary. Unchanged resources are checked. When receiving
     * the following intent, the field {@link #RESULT_SUCCESS} indicates the result of the operation.
     * <p>
     * Errors while checking or loading are reported through the result and the {@link #ACTION_FINISHED} broadcast.
     *
     * @param intent the intent to handle
     */
    @SuppressWarnings({"checkstyle:MethodLength", "CPD-END"})
    @Override
    public void handleIntent(Intent intent) {
        ResourceDao peer = createPeer(intent);

        // Determine action: same version or new version
        int mode = MODE_VERIFY;
        String hash = null;
        // Only ACTION_UPDATE reads the stored hash. ACTION_VERIFY skips straight to verifying the
        // stored list.
        if (ACTION_UPDATE.equals(intent.getAction())) {
            hash = intent.getStringExtra(EXTRA_HASH);
            String backend = peer.backend;
            if (backend == null) {
                throw new UnsupportedOperationException("Backend is not set");
            }
            // Read the hash stored for the backend
            String peerHash;
            Cursor cursor = null;
            try {
                cursor = peer.getDatabaseProvider().getReadableDatabase()
                        .query("resource_hash", new String[]{"hash"}, "backend = ?", new String[]{backend},
                                null, null, null, null);
                // With no row for this backend, the stored hash is null.
                peerHash = cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Both hashes null gives VERIFY. Only the stored hash null, or the hashes different
            // ignoring case, gives UPDATE. Equal hashes give VERIFY.
            mode = hash == null ? peerHash == null ? MODE_VERIFY : MODE_UPDATE : hash.equalsIgnoreCase(peerHash) ? MODE_VERIFY : MODE_UPDATE;
        } else if (!ACTION_VERIFY.equals(intent.getAction())) {
            return; // Unknown action
        }

        // Stays true for an empty resource list.
        boolean success = true;
        sState = STATE_WORKING;
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        try {
            List<Resource> resources;
            if (mode == MODE_VERIFY) {
                resources = peer.queryAll(null, true, null);
            } else {
                // Determine which resources need to be deleted
                if (hash == null) {
                    // Probably a server error, but that's okay, remove nothing if this happens
                    resources = Collections.emptyList();
                } else {
                    // A failing list request goes to the catch blocks below, with nothing
                    // replaced.
                    ResourceList list = (ResourceList) new ResourceListRequest(this).execute();

                    // From here on the hash is the one the server returns with the list, not the
                    // one from the intent.
                    hash = list.hash;
                    resources = list.resources;
                }

                // Always update the hash for further use
                peer.setBackend(hash);

                // Send update notifications and delete outdated entries from old hash
                List<Resource> outdated = peer.queryAll(resources, true, null);
                // Runs after the outdated query above, so that query still sees the entries of the
                // previous list.
                peer.replaceList(resources);

                // Delete and notify
                deleteOldFiles(new ResourceDao(this, DatabaseProvider.getInstance(getApplicationContext()), null)
                        .queryAll(null, true, null));
                // Outdated entries are broadcast with no path, after their files have been
                // removed.
                for (Resource oldEntry : outdated) {
                    notifyChanged(oldEntry, null, null);
                }
            }

            for (Resource resource : resources) {
                // verifyResource runs before the &&, so one failure does not skip the remaining
                // resources.
                boolean current = verifyResource(resource);
                success = success && current;
            }
        } catch (Exception exc) {
            sState = STATE_IDLE;
            Bundle response = new Bundle();
            response.putSerializable(EXCEPTION, exc);
            // This branch returns normally, so onHandleIntent still calls sendSuccessResult
            // afterwards.
            sendResult(intent, RESULT_ERROR, response);

            intent = new Intent(ACTION_FINISHED);
            intent.putExtra(RESULT_SUCCESS, false);
            intent.putExtra(EXCEPTION, exc);
            localBroadcastManager.sendBroadcast(intent);
            return;
        } catch (Throwable error) {
            sState = STATE_IDLE;
            sendResult(intent, RESULT_ERROR, new Bundle());

            intent = new Intent(ACTION_FINISHED);
            intent.putExtra(RESULT_SUCCESS, false);
            localBroadcastManager.sendBroadcast(intent);
            throw error;
        }

        sState = STATE_IDLE;
        // RESULT_ERROR is sent here without an exception. Because this method returns normally,
        // RESULT_OK from sendSuccessResult follows it.
        if (!success) {
            sendResult(intent, RESULT_ERROR, new Bundle());
        }
        intent = new Intent(ACTION_FINISHED);
        intent.putExtra(RESULT_SUCCESS, success);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the service runs in the foreground with the download
            // notification, under notification ID 3333.
            startForeground(3333, buildForegroundNotification());
        }
    }

    @Override
    public void sendSuccessResult(Intent intent) {
        // This sends only the service name, with no resource data.
        sendResult(getReceiver(intent), RESULT_OK, getServiceResultBundle());
    }

}
