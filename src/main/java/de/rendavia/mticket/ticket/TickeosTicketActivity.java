/*
 * Shows one ticket. onCreate builds a presenter from the intent extras and asks it to load the
 * ticket, and the presenter then calls back through the TicketView methods here (showLoading,
 * setTemplate, updateTicketTemplate, setActivationPossible, showErrorDialog). setTemplate has to
 * run before updateTicketTemplate, because it inflates the layout and binds mPager, mHeader and
 * the other views that the update writes to. A Handler timer refreshes the template half a second
 * after the current ticket state ends and re-arms itself until the template expires, at which
 * point the activity finishes. Brightness is forced to full while resumed when the active backend
 * asks for it, and otherwise a tap on the ticket web view toggles it.
 */
package de.rendavia.mticket.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import de.rendavia.mticket.TickeosIntentBuilder;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.crypto.SymmetricKeyDecryption;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.BaseTicketTemplate;
import de.rendavia.mticket.model.ticket.TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeader2;
import de.rendavia.mticket.model.ticket.TicketTemplateDynamicColor;
import de.rendavia.mticket.model.ticket.action.TicketAction;
import de.rendavia.mticket.model.ticket.ticketstate.TicketState;
import de.rendavia.mticket.network.HttpUtils;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapperImpl;
import de.rendavia.mticket.peer.ticket.TicketRepositoryWrapperImpl;
import de.rendavia.mticket.services.resources.FileUtils;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.rendavia.mticket.ticket.header.TicketHeader2Factory;
import de.rendavia.mticket.ticket.header.TicketHeaderView;
import de.rendavia.mticket.ticket.pager.TicketPager;
import de.rendavia.mticket.xixo.XiXoAccessor;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiButton;

import talnolor.BaseActivity;
import haf.ErrorInfo;
import com.google.gson.reflect.TypeToken;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.Key;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An activity to present a ticket. It shows a loading view first, and then the ticket template.
 *
 * {@link TicketPresenter} gets created by {@link #createTicketPresenter()}: a {@link TickeosTicketPresenter}
 * for a ticket id, or the presenter from {@link XiXoAccessor} for a best price ticket.
 */
public class TickeosTicketActivity extends BaseActivity implements View.OnClickListener, TicketView {

    /**
     * Intent extra key for a regular ticket id. createTicketPresenter checks it before
     * BESTPRICE_TICKET_ID, so if both extras are present the regular presenter wins.
     */
    public static final String TICKET_ID = "ticket";
    public static final String BESTPRICE_TICKET_ID = "bestpriceTicket";

    private static final String TAG = "TickeosTicketActivity";

    private ViewGroup mTicketView;
    private ViewGroup mHeader;
    private TicketPager mPager;
    private EosUiButton mActivationButton;

    private ViewGroup mLoadingLayout;

    private ViewGroup mNavigationContainer;
    private TicketPresenter mTicketPresenter;

    /**
     * initTimer creates it lazily, and it is set to null when the window loses focus, so the next
     * focus gain builds a fresh Handler.
     */
    private Handler mHandler;
    private Runnable mTemplateUpdateRunnable;
    /**
     * The members injector assigns this during onCreate, which is why the field is package-private
     * rather than private.
     */
    NetworkTimeUtils networkTimeUtils;
    /**
     * End of the current ticket state plus 500 ms, set by initTimer. onStart compares it with
     * network time to catch a state change that passed while the activity was stopped.
     */
    private Date mNextChangeDate;


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Library init and injection run before createTicketPresenter, because the presenter is
        // handed the injected networkTimeUtils.
        TickeosLibraryInternal.init(this);
        MainComponentLocator.getMainComponent(getApplicationContext()).inject(this);
        int themeId = EosViewUtils.getActiveThemeId(this);
        // The theme is set before super.onCreate so that it applies to the activity's views.
        setTheme(themeId);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTicketPresenter = createTicketPresenter();
        // No content view is set here. The layout is inflated later, when the presenter calls
        // setTemplate.
        mTicketPresenter.loadTicket();
    }

    /**
     * Chooses the presenter from the extras. TICKET_ID gives a TickeosTicketPresenter backed by
     * metadata and ticket repositories, and BESTPRICE_TICKET_ID gives the presenter from
     * XiXoAccessor. If there are no extras, or neither key is present, a RuntimeException is
     * thrown and onCreate aborts.
     */
    private TicketPresenter createTicketPresenter() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String ticket_id = extras.getString(TICKET_ID);
            if (ticket_id != null) { // ticketId case
                return new TickeosTicketPresenter(this, getApplicationContext(), ticket_id,
                        new TicketMetaRepositoryWrapperImpl(this),
                        new TicketRepositoryWrapperImpl(this), networkTimeUtils);
            }

            ticket_id = extras.getString(BESTPRICE_TICKET_ID);
            if (ticket_id != null) {
                return XiXoAccessor.INSTANCE.createTicketPresenter(this, this, ticket_id);
            }
        }

        throw new RuntimeException("No ticket_id found. You have to provide this argument here.");
    }

    @Override
    public void onDestroy() {
        // TicketHeaderView needs an explicit destroy call. Any other header group only has the
        // reference dropped.
        if (mHeader instanceof TicketHeaderView) {
            ((TicketHeaderView) mHeader).destroy();
        } else {
            mHeader = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the always-full-brightness feature, every return to the foreground forces full
        // brightness, and onPause undoes it.
        if (BackendManager.getActiveBackend().hasFeatureTicketAllwaysFullbrightness()) {
            setScreenMaxBrightness();
        }
        mTicketPresenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // mNextChangeDate is set only once a timer has been armed. If that moment passed while the
        // activity was stopped, the template is refreshed at once instead of waiting for the
        // Handler.
        if (mNextChangeDate != null
                && mNextChangeDate.before(MainComponentLocator.getMainComponent(getApplicationContext()).getNetworkTimeUtils().getCurrentDate())) {
            mTicketPresenter.tryUpdateTicketTemplate();
        }
    }

    @Override
    public void onPause() {
        if (BackendManager.getActiveBackend().hasFeatureTicketAllwaysFullbrightness()) {
            restoreScreenBrightnessToUserDefault();
        }
        super.onPause();

        // Clearing the transition removes the animation when leaving this screen, unless the
        // library-wide flag enables it.
        if (!TickeosLibraryInternal.sAnimationOnActivityChange) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * A brightness above 0 means full was forced, so it is set back to -1, which makes the window
     * follow the user setting; 0 or -1 becomes 1.0 (full). Example: -1 becomes 1.0, and 1.0
     * becomes -1.
     */
    private void toggleScreenMaxBrightness() {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        if (layout.screenBrightness > 0.0f) {
            layout.screenBrightness = -1.0f;
        } else {
            layout.screenBrightness = 1.0f;
        }
        getWindow().setAttributes(layout);
    }

    private void setScreenMaxBrightness() {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = 1.0f;
        getWindow().setAttributes(layout);
    }

    private void restoreScreenBrightnessToUserDefault() {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = -1.0f;
        getWindow().setAttributes(layout);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when at least one action is possible, and returning false
        // shows no menu. Each item's visibility follows its own flag: receipt true and buyAgain
        // false shows only the receipt item.
        boolean buyAgain = mTicketPresenter.isBuyAgainPossible();
        boolean receipt = mTicketPresenter.isRequestReceiptPossible();

        if (buyAgain || receipt) {

            getMenuInflater().inflate(R.menu.eos_ms_ticket_actions, menu);

            MenuItem reciept = menu.findItem(R.id.action_request_receipt);
            if(reciept != null) {
                reciept.setVisible(receipt);
            }
            MenuItem repeat = menu.findItem(R.id.action_buy_again);
            if(repeat != null) {
                repeat.setVisible(buyAgain);
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if(id == R.id.action_request_receipt) {

            // A null purchase id ignores the tap but still reports the item as handled, so the
            // event is not passed to the superclass.
            String receiptId = mTicketPresenter.getPurchaseIdForReceipt();

            if(receiptId != null) {
                requestReceipt(receiptId);
            }
            return true;

        } else if(id == R.id.action_buy_again) {

            TicketAction rebuyAction = mTicketPresenter.getRebuyNextAction();

            if(rebuyAction != null) {
                buyAgain(rebuyAction);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts an mTicket action with the intent of the given builder and finishes this activity.
     *
     * @param intentBuilder builder of the intent to start
     */
    private void startMTicketAction(final TickeosIntentBuilder intentBuilder) {
        // CLEAR_TOP removes any activities above the target if it is already on the back stack.
        // finish removes this ticket screen, so Back does not return to it.
        Intent intent = intentBuilder.create(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void requestReceipt(String purchaseId) {
        TickeosIntentBuilder intentBuilder = new TickeosIntentBuilder().requestReceipt(purchaseId);
        startMTicketAction(intentBuilder);
    }

    private void buyAgain(TicketAction action) {
        TickeosIntentBuilder intentBuilder = new TickeosIntentBuilder().privShowProduct(action, "rebuy_ticket");
        startMTicketAction(intentBuilder);
    }


    @Override
    public void onClick(View v) {
        // Taps on the ticket web view toggle brightness only when the backend does not already
        // force full brightness; in that case the tap does nothing.
        if (v instanceof WebView) {

            if (!BackendManager.getActiveBackend().hasFeatureTicketAllwaysFullbrightness()) {
                toggleScreenMaxBrightness();
            }

        } else {

            int id = v.getId();
            // Only the return-trip activation button is handled here. setActivationPossible
            // registers this listener on that button.
            if (R.id.btn_activation == id) {
                mTicketPresenter.activateReturnTrip();
            }
        }
    }

    public void setStatusBarGradient() {
        Window window = getWindow();
        // The drawable name comes from the active backend and is resolved to a resource id at
        // runtime.
        int res = ResourceUtils.getIdentifier(getResources(),
                BackendManager.getActiveBackend().getStatusBarFile(),
                "drawable");
        Drawable background = ResourcesCompat.getDrawable(getResources(), res, getTheme());

        // let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Set background
        window.setBackgroundDrawable(background);

    }

    @SuppressWarnings("deprecation")
    @Override
    public void setTemplate(final BaseTicketMeta ticketMeta, final BaseTicketTemplate ticketTemplate) {
        SharedPrefs.readLong(TickeosTicketActivity.this,
                MobileShopPrefKey.TICKEOS_VERSION_DATE, 0);

        // Layout choice: content of type "vdv" gets its own layout, otherwise a TicketHeader2
        // header selects the second layout. Anything else, including null content, uses the
        // default layout.
        if (ticketTemplate.getContent() != null) {

            if ("vdv".equals(ticketTemplate.getContent().getType())) {
                setContentView(R.layout.eos_ms_tickeos_ticket_activity_vdv);
            } else {
                if (ticketTemplate.getContent().getHeader() instanceof TicketHeader2) {
                    setContentView(R.layout.eos_ms_tickeos_ticket_activity2);
                } else {
                    setContentView(R.layout.eos_ms_tickeos_ticket_activity);
                }
            }
        } else {
            setContentView(R.layout.eos_ms_tickeos_ticket_activity);
        }

        // Not every layout has a toolbar, so all toolbar work is guarded by the null check below.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tickeos_toolbar);


        // The action bar is shown when the ticket is not an external entitlement and either a
        // receipt can be requested (feature on and a purchase id present) or a rebuy is allowed
        // (feature on and the ticket can be bought again).
        boolean requestReceiptPossible = !ticketMeta.isExternalEntitlement() &&
                ((BackendManager.getActiveBackend().hasFeatureRequestReceipt() && ticketMeta.getPurchaseId() != null) ||
                        (BackendManager.getActiveBackend().hasFeatureBuyAgain() && ticketMeta.canBuyAgain()));

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (requestReceiptPossible) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }

        mNavigationContainer = (ViewGroup) findViewById(R.id.grp_navigation);
        mActivationButton = (EosUiButton) findViewById(R.id.btn_activation);

        mPager = (TicketPager) findViewById(R.id.tickeos_ticket_pager);
        mLoadingLayout = (ViewGroup) findViewById(R.id.tickeos_loading_layout);
        mTicketView = (ViewGroup) findViewById(R.id.tickeos_ticket_view);

        if (ticketTemplate.getContent() != null) {

            // addRule with anchor 0 clears the pager's BELOW rule, so the pager is no longer
            // placed under another view. This applies to "ipsi" content, and in the next check to
            // a TicketHeader marked as fixed.
            if ("ipsi".equals(ticketTemplate.getContent().getType())) {
                ticketTemplate.getContent().ipsiHeaderHack();
                ((RelativeLayout.LayoutParams) mPager.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            }

            if (ticketTemplate.getContent().getHeader() != null && ticketTemplate.getContent().getHeader() instanceof TicketHeader
                    && ((TicketHeader) ticketTemplate.getContent().getHeader()).isFixed()) {

                ((RelativeLayout.LayoutParams) mPager.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            }
        }

        mHeader = (ViewGroup) findViewById(R.id.tickeos_ticket_header);

        // The pager reports web view taps to onClick, which drives the brightness toggle.
        mPager.setOnWebviewClickListener(this);
        mPager.setBackgroundColor(ContextCompat.getColor(this, R.color.eos_ms_tickeos_text_white));

        setStatusBarGradient();

        // Arms the refresh timer for the template that was just shown.
        initTimer(ticketMeta, ticketTemplate);
    }

    @Override
    public void setActivationPossible(final boolean success) {
        if (mActivationButton != null) {
            mActivationButton.setOnClickListener(success ? this : null);
        }
        if (null != mNavigationContainer) {
            mNavigationContainer.setVisibility(success ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setActivationLoading(final boolean loading) {
        if (mActivationButton != null) {
            mActivationButton.setLoading(loading);
        }
    }

    @Override
    public void showLoading(boolean loading) {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (mTicketView != null) {
            mTicketView.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showErrorDialog(final ErrorInfo errorInfo, final boolean finishOnOk) {
        // The dialog cannot be cancelled, so the user has to press the button. When finishOnOk is
        // set, pressing it closes the activity.
        CustomErrorDialog.build(this, errorInfo.getMessage(this))
                .setCancelable(false)
                .setPositiveButton(R.string.eos_ms_dialog_set, (dialog, which) -> {
                    if (finishOnOk) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void updateTicketTemplate(final BaseTicketMeta ticketMeta, final BaseTicketTemplate ticketTemplate,
                                     final String offlineData) {
        // A TicketHeaderView reconfigures itself. Any other header group is emptied before a
        // layout from TicketHeader2Factory is added, so repeated updates do not stack headers.
        if (mHeader != null) {
            if (mHeader instanceof TicketHeaderView) {
                ((TicketHeaderView) mHeader).configure(ticketMeta, ticketTemplate);
            } else {
                mHeader.removeAllViews();
                mHeader.addView(TicketHeader2Factory.INSTANCE.createTicketHeaderLayout(this, ticketMeta, ticketTemplate));
            }
        }

        // The colour for the current week, or null, is passed to the pager along with the offline
        // data.
        String dynamicStatusbarColor = getDynamicColor();
        mPager.configure(this, ticketMeta, ticketTemplate, offlineData, dynamicStatusbarColor);

        if (mActivationButton != null && ticketMeta.getActivation() != null &&
                ticketMeta.getActivation().getReturnTrip() != null) {
            mActivationButton.setText(ticketMeta.getActivation().getReturnTrip().getButtonText());
        }
    }

    /**
     * Reads the ticket template colour file, decrypts it with the AES key, gunzips it to JSON and
     * parses a list of TicketTemplateDynamicColor. It returns the colour of the first entry whose
     * year and week match the current network time. It returns null when the file is missing, the
     * parsed list is null, or no entry matches.
     */
    private String getDynamicColor() {
        InputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(FileUtils.getTicketTemplateColorFile(this));
        } catch (FileNotFoundException e) {
            return null;
        }

        byte[] colorFileBytes = HttpUtils.convertInputStreamToByteArray(fileInputStream);
        {
            String colorFileString = null;
            try {
                Key aesKey = SymmetricKeyDecryption.getAESKey();
                // Decryption runs before gunzip, so the stored bytes are gzip data that has been
                // encrypted.
                colorFileBytes = SymmetricKeyDecryption.decrypt(colorFileBytes, aesKey);

                colorFileString = SymmetricKeyDecryption.gunzip(colorFileBytes);
                fileInputStream.close();
            } catch (IOException e) {
                // If an IOException occurs, colorFileString stays null and that null is what gets
                // passed to the JSON parser.
                e.printStackTrace();
            }

            List<TicketTemplateDynamicColor> dynamicColors = null;
            Type listType = new TypeToken<ArrayList<TicketTemplateDynamicColor>>() {
            }.getType();
            dynamicColors = GsonUtils.getGson().fromJson(colorFileString, listType);

            Calendar calendar = Calendar.getInstance(Locale.GERMAN);
            NetworkTimeUtils networkTimeUtils = MainComponentLocator.getMainComponent(getApplicationContext()).getNetworkTimeUtils();
            calendar.setTimeInMillis(networkTimeUtils.getNetworkTime());
            // Monday is set as the first day before WEEK_OF_YEAR is read. A Sunday therefore
            // counts with the week that began on the Monday before it.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            int thisYear = calendar.get(Calendar.YEAR);
            int thisWoy = calendar.get(Calendar.WEEK_OF_YEAR);

            if (dynamicColors == null) {
                return null;
            }
            for (TicketTemplateDynamicColor color : dynamicColors) {
                if (color.getYear() == thisYear && color.getWeek() == thisWoy) {
                    return color.getColor();
                }
            }
        }

        return null;
    }

    /**
     * Arms a one-shot Handler callback for the moment the current ticket state ends. Nothing is
     * scheduled if the template has expired, the content is null, the state has no end, or that
     * end is already past. The callback finishes the activity if the template has expired by then;
     * otherwise it asks the presenter to refresh and calls initTimer again for the next state
     * change.
     */
    private void initTimer(final BaseTicketMeta ticketMeta, BaseTicketTemplate ticketTemplate) {
        if (!ticketMeta.isTemplateExpired(getApplicationContext())) {
            if (ticketTemplate.getContent() == null) {
                return;
            }
            final TicketState ticketState = ticketMeta.getTicketState(this,
                    ticketTemplate.getContent().getHeader().getWarnTime());
            if (ticketState.getEnd() == null) {
                return;
            }
            // The extra 500 ms makes the refresh run just after the boundary. Example: a state
            // ending at 12:00:00.000 schedules the callback for 12:00:00.500 network time.
            long millis = ticketState.getEnd().getTime() + 500;
            mNextChangeDate = new Date(millis);
            // The delay is measured against network time, not the device clock. diff is the number
            // of milliseconds until the callback fires.
            long diff = mNextChangeDate.getTime() - MainComponentLocator.getMainComponent(getApplicationContext())
                    .getNetworkTimeUtils().getNetworkTime();
            if (diff > 0) {
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // Any earlier callback is removed first, so only one refresh is pending at a time.
                mHandler.removeCallbacks(mTemplateUpdateRunnable);

                mTemplateUpdateRunnable = new Runnable() {

                    @Override
                    public void run() {

                        if (ticketMeta.isTemplateExpired(getApplicationContext())) {
                            if (mHandler != null) {
                                mHandler.removeCallbacks(this);
                            }
                            finish();
                            return;
                        }

                        mTicketPresenter.tryUpdateTicketTemplate();
                        // Reschedules with the same meta and template captured by this call, which
                        // lets it move on to the next state end.
                        initTimer(ticketMeta, ticketTemplate);
                    }
                };

                mHandler.postDelayed(mTemplateUpdateRunnable, diff);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The timer runs only while the window has focus. Regaining focus re-arms it from the
        // presenter's current meta and template, and losing focus cancels the callback and drops
        // the Handler.
        if (hasFocus) {
            BaseTicketMeta ticketMeta = mTicketPresenter.getTicketMeta();
            BaseTicketTemplate ticketTemplate = mTicketPresenter.getTicketTemplate();

            if (ticketMeta != null && ticketTemplate != null) {
                initTimer(ticketMeta, ticketTemplate);
            }
        } else if (mHandler != null) {
            mHandler.removeCallbacks(mTemplateUpdateRunnable);
            mHandler = null;
        }
    }
}
