/*
 * Watches page loads and compares each started URL, converted through UriHelper.getPunyCodeUri,
 * with the configured target URLs. A match sets the done flag and calls exactly one listener
 * method. Registration-done is tested before done, and done before cancel, so a URL that matches
 * several of them reports only the first in that order.
 */
package de.rendavia.mticket.fragment.web.interaction;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.fragment.web.DismissWebViewFragmentListener;
import de.rendavia.mticket.fragment.web.EosWebViewClient;

import java.net.URI;

/**
 * Web view client of a browser interaction: reports when the page reaches its done, cancel or
 * registration-done URL. Once done, or forced done, it reports nothing more.
 */
public class BrowserInteractionWebViewClient extends EosWebViewClient {

    private final URI mDoneUri;
    private final URI mCancelUri;
    private final URI mRegistrationDoneUri;
    private final OnBrowserInteractionFinishedListener mListener;
    private boolean mDone;

    public BrowserInteractionWebViewClient(Context context, String doneUrl, String cancelUrl, String registrationDoneUrl,
                                           OnBrowserInteractionFinishedListener listener,
                                           DismissWebViewFragmentListener dismissListener) {
        super(context, dismissListener);
        // The targets go through the same conversion as page URLs in onPageStarted, so both sides
        // of each comparison have the same form.
        mDoneUri = UriHelper.getPunyCodeUri(doneUrl);
        mCancelUri = UriHelper.getPunyCodeUri(cancelUrl);
        mRegistrationDoneUri = UriHelper.getPunyCodeUri(registrationDoneUrl);
        mListener = listener;
    }

    /**
     * True stops all further reports; false re-arms the client, so the next matching page start
     * reports again.
     */
    public void forceDone(boolean done) {
        mDone = done;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Super is called before the done check, so it sees every page start, including those
        // after reporting stopped.
        super.onPageStarted(view, url, favicon);
        if (mDone) {
            return;
        }
        URI eventUri = UriHelper.getPunyCodeUri(url);
        // A null registration-done or cancel URL switches that check off.
        if (mRegistrationDoneUri != null && UriHelper.isSameLocation(eventUri, mRegistrationDoneUri)) {
            // The flag is set before the listener call, so a page start caused from inside the
            // listener is ignored.
            mDone = true;
            mListener.onBrowserInteractionRegistrationDone(eventUri);
        } else if (UriHelper.isSameLocation(eventUri, mDoneUri)) {
            mDone = true;
            mListener.onBrowserInteractionDone(eventUri);
        } else if (mCancelUri != null && UriHelper.isSameLocation(eventUri, mCancelUri)) {
            mDone = true;
            mListener.onBrowserInteractionCanceled(eventUri);
        }
    }

    public interface OnBrowserInteractionFinishedListener {

        void onBrowserInteractionDone(URI doneUri);

        void onBrowserInteractionCanceled(URI cancelUri);

        void onBrowserInteractionRegistrationDone(URI registrationDoneUri);
    }
}
