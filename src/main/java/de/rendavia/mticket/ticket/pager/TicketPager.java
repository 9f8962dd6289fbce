/*
 * Hosts a swipeable set of ticket pages. Setup inflates the layout and obtains the beacon
 * inspection instance, but only when the active backend offers beacon inspection and coarse
 * location permission is granted. configure must run after construction: it stores the barcode
 * content, sets the pager background from the template's Base64 image, creates or refreshes the
 * adapter, and wires up the page indicator and tracker. When ticket security applies, it also
 * starts a Timer whose task renders a secured Aztec image every ten seconds and posts it as Base64
 * to the adapter on the UI thread. Window focus starts and stops that timer, and detaching
 * releases the adapter, the beacon listener and the timer.
 */
package de.rendavia.mticket.ticket.pager;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.beacon.BeaconTicketInspection;
import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.BaseTicketTemplate;
import de.rendavia.mticket.model.ticket.TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeaderCompilation;
import de.rendavia.mticket.model.ticket.TicketHeaderContentColor;
import de.rendavia.mticket.model.ticket.TicketHeaderContentGradient;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;
import de.rendavia.mticket.view.pageindicator.TickeosCirclePageIndicator;
import de.tickeos.mobile.android.R;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.core.content.res.ResourcesCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class TicketPager extends RelativeLayout {


    private static final String TAG = "TicketPager";
    /**
     * Period in milliseconds between secured barcode refreshes; 10_000 means one regeneration
     * every ten seconds.
     */
    private static final long SMT_BARCODE_UPDATE_FREQUENCY = 10_000;

    private ViewPager mPager;
    private TicketPagerAdapter mPagerAdapter;
    private TicketViewPageTracker mPageViewTracker;
    private TickeosCirclePageIndicator mPageIndicator;
    private OnClickListener mOnWebviewClickListener;
    private BeaconTicketInspection mBeaconTicketInspection;
    /**
     * The timer and its task are created and cleared together by the start and stop methods, so a
     * null in either means no refresh is scheduled.
     */
    private UpdateAztecImageTask mUpdateTask;
    private Timer mTimer;
    /**
     * Copied into each new update task when it is created, so a later configure reaches the task
     * only after the timer has been stopped and started again.
     */
    private String mAztecContent;
    /**
     * Set by configure from the ticket meta. Together with the backend having a security provider,
     * it gates both the start in configure and the focus-driven start and stop.
     */
    private boolean isTicketSecurityEnabled = false;

    public TicketPager(Context context) {
        super(context);
        setup();
    }

    public TicketPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.eos_ms_tickeos_ticket_pager, this, true);

        mPager = findViewById(R.id.tickeos_ticket_view_pager);
        mPageIndicator = findViewById(R.id.tickeos_ticket_page_indicator);
        // If either condition fails, mBeaconTicketInspection stays null and all listener
        // registration and removal is skipped.
        if (BackendManager.getActiveBackend().hasFeatureBeaconTicketInspection()) {
            if (ContextCompat.checkSelfPermission(getContext(), permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mBeaconTicketInspection = BeaconTicketInspection.getInstance();
            }
        }
    }

    /**
     * Starts the task to update the aztec barcode periodically
     */
    private void startUpdateImageTask() {

        // The guard stops repeated calls, such as configure followed by a focus gain, from
        // scheduling a second timer. The zero initial delay renders the first image at once.
        if (mTimer == null || mUpdateTask == null) {
            mTimer = new Timer();
            mUpdateTask = new UpdateAztecImageTask(mAztecContent);
            mTimer.scheduleAtFixedRate(mUpdateTask, 0, SMT_BARCODE_UPDATE_FREQUENCY);
        }
    }

    /**
     * Stops the task to update the aztec barcode periodically
     */
    private void stopUpdateImageTask() {
        // A cancelled java.util.Timer cannot schedule again, so both fields are nulled to make the
        // next start create a fresh Timer and task.
        if (mUpdateTask != null) {
            mUpdateTask.cancel();
            mUpdateTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public void configure(Activity activity, BaseTicketMeta meta, BaseTicketTemplate template, String aztecContent,
                          String dynamicColor)
    {
        mAztecContent = aztecContent;
        // Security needs both the meta flag and a device identifier; without either, no timer runs
        // and the adapter keeps using the template's static barcode.
        isTicketSecurityEnabled = meta.isTicketSecurityEnabled() && meta.hasDeviceIdentifier();

        mPager.setBackground(getBackgroundDrawable(template));

        // The adapter is built once from the first activity, meta, template and colour. Later
        // calls only reload its existing pages with the data it already holds, so new arguments
        // here do not reach it.
        if (mPagerAdapter == null) {
            mPagerAdapter = new TicketPagerAdapter(activity, meta, template, dynamicColor);
            // The click listener must be set on this view before the first configure; setting it
            // afterwards only updates this view's field, not the existing adapter.
            mPagerAdapter.setOnWebviewClickListener(mOnWebviewClickListener);
            mPager.setAdapter(mPagerAdapter);

            if (mBeaconTicketInspection != null) {
                mBeaconTicketInspection.addTicketInspectionListener(activity, mPagerAdapter);
            }
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }

        // A new tracker is created on each call so that its page count matches the adapter's
        // current count.
        mPageViewTracker = new TicketViewPageTracker(activity, mPagerAdapter.getCount());
        mPageIndicator.setOnPageChangeListener(mPageViewTracker);

        PagerAdapter adapter = mPager.getAdapter();
        // The indicator is shown only for two or more pages; a single-page ticket hides it.
        if (adapter != null && adapter.getCount() > 1) {
            mPageIndicator.setViewPager(mPager);
            mPageIndicator.setFillColor(getPagerIndicatorFillColor(meta, template));
        } else {
            mPageIndicator.setVisibility(View.GONE);
        }

        if (BackendManager.getActiveBackend().hasTicketSecurityProvider() && isTicketSecurityEnabled) {
            startUpdateImageTask();
        }

        //Trigger initial tracking explicitly.
        mPageViewTracker.onPageSelected(0);
    }

    /**
     * Starts from a fallback drawable and replaces it only when the template content has a
     * background image string. Any Base64 or stream exception is logged and leaves the fallback in
     * place.
     */
    public Drawable getBackgroundDrawable(BaseTicketTemplate template) {
        Drawable result = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.eos_ms_fallback_pixel, null);

        if (     template.getContent() != null
                 && template.getContent().getBackgroundImage() != null) {
            final String backgroundBase64 = template.getContent().getBackgroundImage();
            try {
                final byte[] backgroundBin = Base64.decode(backgroundBase64, Base64.DEFAULT);
                ByteArrayInputStream decodedAsStream = new ByteArrayInputStream(backgroundBin);
                Bitmap decoded = BitmapFactory.decodeStream(decodedAsStream);
                result = new BitmapDrawable(getResources(), decoded);

                decodedAsStream.close();
            } catch (Exception e) {
                LogCat.stackTrace(TAG, e);
            }
        }

        return result;
    }


    /**
     * Derives the colour from the header compiled for the ticket's current state, using the
     * header's warn time. A plain colour background yields that colour, a gradient yields its
     * first colour, and any other background yields black.
     */
    public int getPagerIndicatorFillColor(BaseTicketMeta meta, BaseTicketTemplate template) {
        TicketHeader configHeader = (TicketHeader) template.getContent().getHeader();
        TicketHeaderCompilation compiledHeader = meta.getTicketState(getContext(),
                configHeader.getWarnTime()
        ).getTicketHeaderCompilation(configHeader);

        //default color, if none is found
        int defaultColor = Color.BLACK;
        if (compiledHeader.getBackground() instanceof TicketHeaderContentColor) {
            TicketHeaderContentColor colorDefinition = (TicketHeaderContentColor) compiledHeader
                                                                        .getBackground();
            defaultColor = GraphicUtils.parseColor(colorDefinition.getColor());
        }

        int color = defaultColor;

        if (compiledHeader.getBackground() instanceof TicketHeaderContentGradient) {
            //Get first gradient color
            TicketHeaderContentGradient background = (TicketHeaderContentGradient) compiledHeader
                                                                        .getBackground();
            color = GraphicUtils.parseColor(background.getColors().get(0));
        }

        return color;
    }

    @Override
    public void onDetachedFromWindow() {
        if (mPager != null) {
            // Setting a null adapter makes ViewPager destroy its current items, which removes and
            // destroys each WebView through the adapter's destroyItem.
            mPager.setAdapter(null);
        }

        if (mBeaconTicketInspection != null) {
            // Unregisters the same adapter that configure registered as the inspection listener.
            mBeaconTicketInspection.removeTicketInspectionListener(getContext(), mPagerAdapter);
        }

        stopUpdateImageTask();

        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Barcodes are regenerated only while the window has focus; each restart schedules an
        // immediate first run.
        if (BackendManager.getActiveBackend().hasTicketSecurityProvider() && isTicketSecurityEnabled) {
            if (hasFocus) {
                startUpdateImageTask();
            } else {
                stopUpdateImageTask();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void setOnWebviewClickListener(OnClickListener listener) {
        mOnWebviewClickListener = listener;
    }

    /**
     * Runs on the Timer's background thread, renders the secured bitmap from the content captured
     * at creation, and hands it to the UI thread as a Base64 PNG.
     */
    public class UpdateAztecImageTask extends TimerTask {
        private static final String TAG = "UpdateAztecImageTask";
        private final String mAztecContent;

        private UpdateAztecImageTask(String aztecContent) {
            mAztecContent = aztecContent;
        }

        private String convertBitmapToBase64(Bitmap bitmap) {
            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
            byte[] byteArray = byteStream.toByteArray();
            // NO_WRAP produces a single line with no inserted line breaks.
            return Base64.encodeToString(byteArray, Base64.NO_WRAP);
        }

        @Override
        public void run() {
            try {
                // Timer runs all its tasks on one background thread. This renames that thread and
                // raises it to Thread.MAX_PRIORITY.
                Thread.currentThread().setName(TAG);
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                TicketSecurityProvider securityProvider = BackendManager.getActiveBackend()
                                                                        .getTicketSecurityProvider(getContext());
                // Nothing is posted when the backend has no provider or no content was configured,
                // so the adapter keeps its previous image.
                if (securityProvider != null && mAztecContent != null) {
                    Bitmap secTicketBitmap = securityProvider.getSecuredTicketBitmap(getContext(), mAztecContent, null);
                    final String securityAztecImage = convertBitmapToBase64(secTicketBitmap);
                    // The adapter update reloads WebViews, which must happen on the UI thread, so
                    // the result is posted through this view's message queue.
                    post(() -> mPagerAdapter.updateAztecImage(securityAztecImage));
                }
            } catch (Exception e) {
                // Each run's failure is printed and swallowed; an exception escaping a TimerTask
                // would end the Timer thread and stop all further refreshes.
                e.printStackTrace();
            }
        }
    }
}
