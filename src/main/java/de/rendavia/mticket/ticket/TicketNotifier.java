/*
 * Posts a status notification for a ticket showing its title, validity text and Aztec barcode
 * image, and refreshes that notification while a beacon ticket inspection runs. A caller either
 * passes meta and template straight to sendNotification, or passes only the meta. In the second
 * case the meta is stored and the ticket is fetched from the repository, and onTicketLoaded then
 * finishes the same path with the stored meta. getNotification records the meta and template it
 * last built. The beacon callbacks reuse that pair with the latest scan result to recolor the
 * barcode and post it again under the same id. Nothing is posted unless the active backend enables
 * ticket notifications.
 */
package de.rendavia.mticket.ticket;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.beacon.BeaconColorMapper;
import de.rendavia.mticket.beacon.BeaconScanResult;
import de.rendavia.mticket.beacon.BeaconTicketInspection;
import de.rendavia.mticket.beacon.BeaconTicketInspectionListener;
import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.ticket.BaseTicket;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.BaseTicketTemplate;
import de.rendavia.mticket.peer.ticket.TicketGetCallback;
import de.rendavia.mticket.peer.ticket.TicketRepositoryWrapper;
import de.rendavia.mticket.peer.ticket.TicketRepositoryWrapperImpl;
import de.tickeos.mobile.android.R;

import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationManagerCompat;

import java.lang.ref.WeakReference;

/**
 * Send status notifications.
 */
public class TicketNotifier implements BeaconTicketInspectionListener, TicketGetCallback {

    private static final String TAG = "TicketNotifier";
    /**
     * Single shared instance created on the first getInstance call; the context passed on that
     * first call is the one kept.
     */
    private static TicketNotifier sInstance;
    /**
     * Holds the application context weakly; every later use reads it through get().
     */
    private WeakReference<Context> mContext;
    private NotificationManagerCompat mNotificationManager;
    /**
     * Latest beacon scan while an inspection runs, null otherwise; getNotification reads it to
     * choose the barcode color.
     */
    private BeaconScanResult mBeaconScanResult;
    /**
     * Meta and template of the most recently built notification, set only in getNotification and
     * read by updateLastNotification.
     */
    private BaseTicketMeta mLastTicketMeta;
    private BaseTicketTemplate mLastTicketTemplate;

    /**
     * Meta stored by sendNotification(meta) until the repository answers; onTicketLoaded pairs
     * whatever meta is stored at that moment with the loaded template.
     */
    private BaseTicketMeta mMeta;
    private final TicketRepositoryWrapper ticketRepositoryWrapper;

    private TicketNotifier(Context context) {

        mContext = new WeakReference<>(context.getApplicationContext());
        Context appContext = mContext.get();
        //noinspection ConstantConditions
        mNotificationManager = NotificationManagerCompat.from(appContext);

        ticketRepositoryWrapper = new TicketRepositoryWrapperImpl(context);

        // The instance registers as inspection listener only here, so the feature flag and the
        // coarse location permission are checked once, when the singleton is created. Granting the
        // permission later does not register it.
        if (BackendManager.getActiveBackend().hasFeatureBeaconTicketInspection()) {
            int coarseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

            if (coarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
                BeaconTicketInspection.getInstance().addTicketInspectionListener(context, this);
            }
        }
    }

    public static TicketNotifier getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new TicketNotifier(context);
        }
        return sInstance;
    }

    /**
     * Derives a notification id from the characters of the ticket's purchase id.
     *
     * @return The notification id.
     */
    private int getNofitifationId(BaseTicketMeta ticketMeta) {

        // Start value 305 plus the char code of each character: purchase id "AB" gives 305 + 65 +
        // 66 = 436, and an empty id gives 305. The purchase id must be non-null.
        int r = 305;

        //noinspection ConstantConditions
        char[] chars = ticketMeta.getPurchaseId().toCharArray();

        for (char c : chars) {
            r += c;
        }

        LogCat.v(TAG, "getNofitifationId()" + r);
        return r;
    }

    /**
     * Returns the base64 string stored under "aztec_barcode", or an empty string when the template
     * has no such image.
     */
    private String getAztecBarcode(BaseTicketTemplate baseTicketTemplate) {
        return isAztecBarcodeImageAvailable(baseTicketTemplate) ? baseTicketTemplate.getContent().getImages().get
                ("aztec_barcode") : "";
    }

    private boolean isAztecBarcodeImageAvailable(BaseTicketTemplate ticketTemplate) {
        //noinspection ConstantConditions
        return ticketTemplate.getContent().getImages().containsKey("aztec_barcode");
    }

    private Notification getNotification(BaseTicketMeta ticketMeta, BaseTicketTemplate baseTicketTemplate) {

        // Decodes the barcode string into a drawable and then a bitmap; sendNotification only
        // reaches this after checking that the image key exists.
        final Bitmap aztecBitmap = GraphicUtils.convertDrawableToBitmap(
                EosViewUtils.convertBase64ToDrawable(mContext.get(), getAztecBarcode(baseTicketTemplate)));

        Bitmap aztecColorReplaced = aztecBitmap;

        // During an inspection the beacon major value picks a color. A result of 0 keeps the
        // barcode unchanged, and any other value is passed in to replace black.
        if (mBeaconScanResult != null) {

            int newColor = BeaconColorMapper.getColor(mBeaconScanResult.getMajor());

            if (newColor != 0) {
                aztecColorReplaced = GraphicUtils.replaceColor(aztecBitmap,
                        Color.BLACK,
                        newColor);
            }
        }

        // Used as notification id and as request code of the pending intent.
        final int id = getNofitifationId(ticketMeta);

        // Tapping the notification opens the ticket screen with the purchase id under the "ticket"
        // extra.
        Intent ticketIntent = new Intent(mContext.get(), TickeosTicketActivity.class);
        ticketIntent.putExtra("ticket", ticketMeta.getPurchaseId());

        // Using the notification id as request code gives each ticket its own pending intent, and
        // FLAG_UPDATE_CURRENT lets a repost for the same id replace that intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext.get(), id,
                ticketIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(aztecColorReplaced);

        style.setBigContentTitle(ticketMeta.getTitle());
        style.setSummaryText(ticketMeta.getValidDatetimeString());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext.get(), (String) null);
        builder.setSmallIcon(R.drawable.eos_ms_app_icon);
        builder.setContentTitle(ticketMeta.getTitle());
        builder.setContentText(ticketMeta.getValidDatetimeString());
        builder.setContentIntent(pendingIntent);
        builder.setStyle(style);
        Notification notification = builder.build();

        // Used by beacon listener to update the last notification with the current scan result.
        mLastTicketMeta = ticketMeta;
        mLastTicketTemplate = baseTicketTemplate;

        return notification;
    }

    private void updateLastNotification() {

        boolean showNotifications = BackendManager.getActiveBackend().hasFeatureTicketNotifications();

        // Reposts only when a notification was built before and that ticket is still valid at the
        // network time from the main component, not the device clock.
        if (showNotifications && mLastTicketMeta != null && mLastTicketTemplate != null) {
            boolean isValid = mLastTicketMeta.isValid(MainComponentLocator.getMainComponent(mContext.get())
                    .getNetworkTimeUtils().getNetworkTime());
            if (isValid) {
                mNotificationManager.notify(getNofitifationId(mLastTicketMeta),
                        getNotification(mLastTicketMeta, mLastTicketTemplate));
            }
        }
    }

    @Override
    public void onTicketInspectionFinished() {

        // Clearing the scan result only affects the next notification that gets built; the one
        // already shown keeps its color.
        mBeaconScanResult = null;
    }

    @Override
    public void onTicketInspectionInProgress(BeaconScanResult scanResult) {
        // Each scan result reposts the last notification under the same id, so the shown barcode
        // follows the current beacon color.
        mBeaconScanResult = scanResult;
        updateLastNotification();
    }

    @Override
    public void onTicketLoaded(BaseTicket baseTicket) {

        // A null ticket passes a null template, which sendNotification ignores.
        this.sendNotification(mMeta, baseTicket != null ? baseTicket.getTemplateObject() : null);
    }

    public void sendNotification(BaseTicketMeta ticketMeta, BaseTicketTemplate baseTicketTemplate) {

        boolean showNotifications = BackendManager.getActiveBackend().hasFeatureTicketNotifications();

        if (showNotifications && ticketMeta != null && baseTicketTemplate != null) {

            // Tickets whose template has no Aztec barcode image get no notification.
            if (isAztecBarcodeImageAvailable(baseTicketTemplate)) {

                mNotificationManager.notify(getNofitifationId(ticketMeta),
                        getNotification(ticketMeta, baseTicketTemplate));
            }
        }
    }

    public void sendNotification(BaseTicketMeta ticketMeta) {

        boolean showNotifications = BackendManager.getActiveBackend().hasFeatureTicketNotifications();

        if (showNotifications && ticketMeta != null) {
            // The meta is kept for the callback because the repository returns only the ticket,
            // and onTicketLoaded pairs that ticket's template with this meta.
            this.mMeta = ticketMeta;
            loadTicketFromDb((ticketMeta.getPurchaseId()));
        }

    }

    /**
     * Passes this instance as callback, so the result arrives in onTicketLoaded.
     */
    private void loadTicketFromDb(String ticketId) {

        /* retrieve the ticket from database */
        ticketRepositoryWrapper.getTicketById(ticketId, this);

    }

}
