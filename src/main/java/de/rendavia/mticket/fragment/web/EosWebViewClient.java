/*
 * Acts as the WebViewClient for a WebView and handles page loads, errors, logins, certificate
 * problems and some link types. onPageStarted and onPageFinished set a flag that
 * isPageLoadComplete exposes, so a print job is only started for a fully loaded page. Load errors
 * go to the listener given via setOnErrorListener. An HTTP auth challenge is stored in fields and
 * answered later in onHtaccessLoaded, after an asynchronous lookup of saved credentials for the
 * host and realm. Certificate errors cancel the load and show one dialog, and closing it calls the
 * dismiss callback.
 */
package de.rendavia.mticket.fragment.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.common.DeviceUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.LogMessageRepositoryWrapper;
import de.rendavia.mticket.model.log.GelfLogMessage;
import de.rendavia.mticket.model.log.LogMessage;
import de.rendavia.mticket.model.manifest.BaseHtacccesStorageEntry;
import de.rendavia.mticket.model.manifest.HtaccessLoadedCallback;
import de.rendavia.mticket.model.manifest.HtaccessRepositoryWrapper;
import de.rendavia.mticket.model.manifest.SimpleHtaccessStorageEntry;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.tracking.Tracking;
import de.tickeos.mobile.android.R;

import haf.OnErrorOccurredListener;

import java.util.List;

public class EosWebViewClient extends WebViewClient implements OnErrorOccurredListener, HtaccessLoadedCallback {
    private final static String TAG = "EosWebViewClient";

    private final Context mContext;
    private final DismissWebViewFragmentListener callback;
    /**
     * Set after the first SSL error, so later errors on this client instance are still cancelled
     * but show no further dialog.
     */
    private boolean sslErrorHandled = false;

    /**
     * False from onPageStarted until onPageFinished; BaseWebFragment checks it before printing.
     */
    private boolean mPageLoadComplete;

    /**
     * These three fields hold the latest auth request until the async lookup answers; a second
     * request arriving first overwrites them, so the answer goes to the newer handler.
     */
    private HttpAuthHandler mHandler;
    private String mHost;
    private String mRealm;

    /**
     * Null until setOnErrorListener is called; while null, onReceivedError does nothing.
     */
    private OnErrorOccurredListener listenerFragment;

    /**
     * Instantiates a new EosWebViewClient for usage in a WebView. (see {@link android.webkit.WebView#setWebViewClient(WebViewClient)}).
     */
    public EosWebViewClient(final Context context, DismissWebViewFragmentListener callback) {
        mContext = context;
        this.callback = callback;
    }

    private void createEmail(String linkData) {
        String receiver = "";
        String subject = "";

        for (String email : linkData.split(";")) {
            String parts[];
            parts = email.split("=");

            if (parts.length == 2) {
                if (parts[0].equals("receiver")) {
                    receiver = parts[1];
                } else if (parts[0].equals("subject")) {
                    subject = parts[1];
                }
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {receiver});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mContext.startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    /**
     * Unknown primary error codes are passed as a format argument, so the number appears in the
     * message.
     */
    private String getErrorMessageFromError(SslError error) {
        switch (error.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
                return mContext.getString(R.string.eos_ms_ssl_error_msg_not_yet_valid);

            case SslError.SSL_EXPIRED:
                return mContext.getString(R.string.eos_ms_ssl_error_msg_expired);

            case SslError.SSL_IDMISMATCH:
                return mContext.getString(R.string.eos_ms_ssl_error_msg_id_mismatch);

            case SslError.SSL_UNTRUSTED:
                return mContext.getString(R.string.eos_ms_ssl_error_msg_untrusted);

            default:
                return mContext.getString(R.string.eos_ms_ssl_error_msg_unknown, String.valueOf(error.getPrimaryError()));
        }
    }

    /**
     * The single button has no listener of its own and only closes the dialog; any dismissal then
     * calls dismissWebViewFragment. The same message is reported as a tracking error event.
     */
    private void showCertDialog(SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String message = mContext.getString(R.string.eos_ms_ssl_error_msg_pre) + '\n' + getErrorMessageFromError(error);
        builder.setTitle(R.string.eos_ms_ssl_error_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.eos_ms_ssl_error_btn_negative, null);
        builder.setOnDismissListener((dialog) -> callback.dismissWebViewFragment());
        builder.show();

        Tracking.getTracker().trackErrorEvent("global", message);
    }

    public void createWebPrintJob(WebView webView) {
        LogCat.i(TAG, "createWebPrintJob");
        PrintManager printManager = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);

        // The job name is the app name plus the page title, and it also serves as the document
        // name for the adapter.
        String jobName = mContext.getString(R.string.eos_ms_tickeos_app_name) + " " + webView.getTitle();

        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

        // The job prints on A4 at 600×600 dpi with no minimum margins.
        PrintAttributes attributes = new PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

        printManager.print(jobName, printAdapter, attributes);
    }

    public boolean isPageLoadComplete() {
        return mPageLoadComplete;
    }

    @Override
    public void onErrorOccurred(HttpResponseStatus responseStatus) {

    }

    @Override
    public void onHtaccessLoaded(List<? extends SimpleHtaccessStorageEntry> entries) {
        // Only the first matching entry is used. With an empty list, the warning is logged locally
        // and stored as a GELF log message, and then the request is cancelled so the WebView stops
        // waiting for credentials.
        if (entries.size() >= 1) {
            BaseHtacccesStorageEntry entry = entries.get(0);
            mHandler.proceed(entry.getUsername(), entry.getPassword());
        } else {
            LogCat.w(TAG, "onReceivedHttpAuthRequest: No HtaccesStorageEntry found for host " +
                mHost + " with realm \"" + mRealm + "\"");

            LogMessage logMessage = new GelfLogMessage(
                GelfLogMessage.LogLevel.LEVEL_WARNING, "Found no HtaccessStorageEntries", mContext);

            logMessage.setMessage("Found no HtaccessStorageEntries for host " + mHost + " with realm \"" + mRealm + "\"");

            new LogMessageRepositoryWrapper(mContext).insertLogMessage(logMessage);
            mHandler.cancel();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mPageLoadComplete = true;
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        CookieManager.getInstance().getCookie(url);
        // Resetting the flag blocks printing until this new page has finished loading.
        mPageLoadComplete = false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (listenerFragment != null) {
            // Loading stops before the error code is passed on as a status. BaseWebFragment only
            // reacts to codes -2, -6 and -8.
            view.stopLoading();
            listenerFragment.onErrorOccurred(new HttpResponseStatus(error.getErrorCode()));
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        mHandler = handler;
        mHost = host;
        mRealm = realm;
        // The result arrives asynchronously in onHtaccessLoaded, with this client as the callback.
        new HtaccessRepositoryWrapper(mContext).getAllWithMatchingHostAndRealmAsync(this, mHost, mRealm);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The load is cancelled on every SSL error, so a page with a certificate error never
        // loads, whether or not a dialog is shown.
        handler.cancel();
        if (!sslErrorHandled) {
            showCertDialog(error);
            sslErrorHandled = true;
        }
    }

    /**
     * Set a new on-error listener
     */
    public void setOnErrorListener(OnErrorOccurredListener listenerFragment) {
        this.listenerFragment = listenerFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();

        // Returning true cancels the navigation, so while offline no link opens at all.
        if (!DeviceUtils.isConnectedToInternet(mContext)) {
            // We should not override any URLs until we have an established
            //  network connection -> HotSpot might need another first authentication
            //  First check, if we are already online
            return true;
        }

        // Handle mailto-clicks
        if (url.startsWith("mailto:")) {
            String mail = url.substring(7);
            int queryStart = mail.indexOf('?');
            if (queryStart >= 0) {
                mail = mail.substring(0, queryStart);
            }
            createEmail("receiver=" + Uri.decode(mail) + ";");
            return true;
        }


        // Swallow tel: clicks
        if (url.startsWith("tel:")) {
            // Returning true cancels the navigation without starting any other action.
            return true;
        }

        // Handle .pdf: Load this request via Google Docs
        if (url.endsWith("pdf") && !url.contains("docs.google.com")) {
            // Any URL ending in "pdf" is URL-encoded and opened inside the docs.google.com viewer.
            // The contains check keeps viewer URLs from being wrapped a second time.
            view.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
            return true;
        }

        // Load all other requests in normal way
        return false;
    }
}
