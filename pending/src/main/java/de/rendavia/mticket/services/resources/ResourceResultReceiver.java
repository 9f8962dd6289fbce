package de.rendavia.mticket.services.resources;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.ticketing.core.model.resource.Resource;

/**
 * Result receiver for {@link ResourceService}s results.
 *
 */
public class ResourceResultReceiver extends ResultReceiver {
    @SuppressWarnings("squid:S1144")
    public static final String TAG = ResourceResultReceiver.class.getSimpleName();

    /**
     * Allow to create the result receiver
     *
     * @param handler Handler to pass by {@link ResultReceiver}
     */
    public ResourceResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The result codes are the ones inherited from BaseHttpService (0, 1, -1). Any other code
        // is ignored.
        if (resultCode == ResourceService.RESULT_OK) {
            onResourceDownloadFinished();
        } else if (resultCode == ResourceService.RESULT_PROGRESS) {
            // A progress result must carry a Resource under RESULT_RESOURCE, otherwise this
            // throws.
            Resource resource = resultData.getParcelable(ResourceService.RESULT_RESOURCE);
            onResourceDownloaded(resource.identifier);
        } else if (resultCode == ResourceService.RESULT_ERROR) {
            // The exception may be null. ResourceService sends an empty bundle with RESULT_ERROR
            // when a download failed without an exception.
            Exception e = (Exception) resultData.getSerializable(ResourceService.EXCEPTION);
            onResourceDownloadFailed(e);
        }
    }

    /***
     * Overidden by child; called when a resource download failed.
     *
     * @param e Exception that was thrown during the download process
     */
    public void onResourceDownloadFailed(Exception e) {

    }

    /***
     * Overidden by child; called when a resource was successfully donwnloaded.
     *
     * @param identifier Identifier of the downloaded resource
     */
    public void onResourceDownloaded(String identifier) {

    }

    /***
     * Overidden by child; called when all resourced were successfully downloaded.
     */
    public void onResourceDownloadFinished() {

    }

}
