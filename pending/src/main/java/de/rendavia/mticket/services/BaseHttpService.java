package de.rendavia.mticket.services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import app.ticketing.core.config.AppConfig;
import app.ticketing.core.database.DatabaseProvider;
import app.ticketing.core.exception.ConnectionException;
import app.ticketing.core.exception.HttpException;
import app.ticketing.core.exception.ServerException;
import app.ticketing.core.request.ErrorStatusBuilder;

import de.rendavia.mticket.request.HttpResponseStatus;

import i.f.b.a.c0.m0;

import java.io.IOException;
import java.util.List;

/**
 * Base service for HTTP commands.
 *
 * It provides an easy way of sending back results to the caller.
 *
 */
@SuppressWarnings("squid:MaximumInheritanceDepth")
public abstract class BaseHttpService extends IntentService {
    public static final String TAG = BaseHttpService.class.getSimpleName();

    /**
     * These are the keys under which the caller's intent extras and the result bundles carry their
     * values.
     */
    public static final String RESULT_RECEIVER = "result_receiver";
    public static final String SERVICE_NAME = "service_name";
    public static final String EXCEPTION = "exception";
    public static final String HTTP_RESPONSE_STATUS = "http_response_status";

    /**
     * Result code: progress/running
     */
    public static final int RESULT_PROGRESS = 0;

    /**
     * Result code: terminated normally
     */
    public static final int RESULT_OK = 1;

    /**
     * Result code: terminated due to an exception
     */
    public static final int RESULT_ERROR = -1;

    /**
     * Set in onCreate. onHandleIntent and onDestroy synchronize on it, so it must be non-null
     * before either runs.
     */
    public DatabaseProvider mDatabaseProvider;
    public ResultReceiver mResultReceiver;

    public BaseHttpService(String name) {
        super(name);
    }

    /**
     * Check if the service is currently running.
     *
     * @param context     Context to access the ActivityManager
     * @param serviceName Name of the service to check
     * @return True if the service is currently running, false otherwise
     */
    public static boolean isRunning(Context context, String serviceName) {
        // serviceName is compared with the fully qualified class name, not with getServiceName(),
        // which subclasses may return as a simple name.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determines if the given service is running and marked as "foreground".
     *
     * @param context      application context
     * @param serviceClass service marked as "foreground"
     * @return true if the given service is running and marked as "foreground"
     */
    public static boolean isServiceRunningInForeground(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);

        // Both conditions must hold. A matching service that is not in the foreground returns
        // false.
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
            if (serviceClass.getName().equals(serviceInfo.service.getClassName()) && serviceInfo.foreground) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method can be overridden if further information needs to be passed back
     * to the caller when an exception occured
     *
     * @param e            Exception that was thrown
     * @param bundleResult Bundle that will be passed to the caller
     * @return Modified bundle that will be passed back
     */
    public Bundle doInCaseofException(Exception e, Bundle bundleResult) {
        // A null exception leaves the bundle unchanged. Overrides should still return the bundle,
        // because it is what gets sent.
        if (e != null) {
            bundleResult.putSerializable(EXCEPTION, e);
        }
        return bundleResult;
    }

    /**
     * Access the current {@link ResultReceiver}
     *
     * @param intent Intent that used to execute the service
     * @return ResultReceiver to pass back the results
     */
    public ResultReceiver getReceiver(Intent intent) {
        // The first receiver found is cached for the life of this service instance. Receivers
        // passed with later intents to the same instance are ignored.
        if (mResultReceiver == null && intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey(RESULT_RECEIVER)) {
                    mResultReceiver = (ResultReceiver) extras.get(RESULT_RECEIVER);
                }
            }
        }
        return mResultReceiver;
    }

    /**
     * Prepare the intent result
     *
     * @return Bundle for the response
     */
    public Bundle getServiceResultBundle() {
        Bundle bundle = new Bundle();
        // Every result carries the service name, so one receiver can tell several services apart.
        bundle.putString(SERVICE_NAME, getServiceName());
        return bundle;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context ctx = getApplicationContext();
        // AppConfig is initialized here only when no instance exists yet, so a service started
        // without the app still has a configuration.
        AppConfig.prepare();
        if (AppConfig.sInstance == null) {
            AppConfig.initialize(ctx);
        }
        mDatabaseProvider = DatabaseProvider.getInstance(getApplicationContext());

    }

    @Override
    public void onDestroy() {
        // The empty block only acquires and releases the monitor, so onDestroy cannot pass a
        // thread that still holds it.
        synchronized (mDatabaseProvider) {
            // wait until no other request holds the database provider
        }
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // result
        Bundle bundleResult = getServiceResultBundle();

        try {
            handleIntent(intent);
            // Reached only when handleIntent returns without throwing. An exception from
            // sendSuccessResult itself is handled by the catch blocks below.
            sendSuccessResult(intent);
        } catch (HttpException e) {
            // For HTTP errors only the server status is returned, under the same key as
            // HTTP_RESPONSE_STATUS, without the exception.
            HttpResponseStatus status = e.result.status;
            if (status != null) {
                bundleResult.putParcelable("http_response_status", status);
            }
            // do not set result exception here!
            sendResult(getReceiver(intent), RESULT_ERROR, bundleResult);
        } catch (Exception e) {
            // Other exceptions get a status derived from the exception and also carry the
            // exception itself, through doInCaseofException.
            HttpResponseStatus status = new ErrorStatusBuilder(this, e).responseStatus;
            if (status != null) {
                bundleResult.putParcelable(HTTP_RESPONSE_STATUS, status);
            }
            doInCaseofException(e, bundleResult);
            m0.c2(TAG, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
            sendResult(getReceiver(intent), RESULT_ERROR, bundleResult);
        } finally {
            // This runs after success and after every caught exception. Errors that are not
            // Exceptions propagate after it.
            synchronized (mDatabaseProvider) {
                // wait until no other request holds the database provider
            }
        }
    }

    /**
     * Send back the response criteria
     *
     * @param intent Service intent
     * @param result Result code
     * @param bundle Result values
     */
    public void sendResult(Intent intent, int result, Bundle bundle) {
        sendResult(getReceiver(intent), result, bundle);
    }

    /**
     * Send back the response criteria
     *
     * @param receiver Result receiver
     * @param result   Result code
     * @param bundle   Result values
     */
    public void sendResult(ResultReceiver receiver, int result, Bundle bundle) {
        // Without a receiver the result is silently dropped.
        if (receiver != null) {
            receiver.send(result, bundle);
        }
    }

    /**
     * Return the service name to find the correct service in {@link ResultReceiver}
     *
     * @return Name of the received service
     */
    public abstract String getServiceName();

    /**
     * Called from {@link #onHandleIntent(Intent)}; used to handle the intent. After a successful call
     * {@link #sendSuccessResult(Intent)} is called to complete the response.
     *
     * @param intent Intent
     * @throws HttpException       when the result status is an error
     * @throws ServerException     when the server threw an error
     * @throws ConnectionException when an error occurred while sending and executing the request
     * @throws IOException         when an error occurs while working with the result
     */
    public abstract void handleIntent(Intent intent) throws ServerException, HttpException, ConnectionException, IOException;

    /**
     * Override this to add further data on successful response
     *
     * @param intent Current intent of the service
     */
    public abstract void sendSuccessResult(Intent intent);
}
