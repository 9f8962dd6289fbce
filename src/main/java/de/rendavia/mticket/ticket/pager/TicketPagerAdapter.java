/*
 * Supplies one WebView per ticket page to a ViewPager, filling each page's HTML template with
 * placeholder values before loading it. getPageContent builds the replacement map, whose CSS is
 * assembled and cached by getCssStyle from the template's global style, the style for the ticket's
 * current state and any beacon colour. The map also holds the Aztec barcode (the rotating secured
 * image when present, else the template's static one), return-trip validity dates, meta-supplied
 * substitutions, a beacon security code and a colour code. Live WebViews are kept by position, so
 * notifyDataSetChanged can drop the cached CSS and reload every live page in place, and beacon
 * callbacks and updateAztecImage all refresh through it.
 */
package de.rendavia.mticket.ticket.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.beacon.BeaconColorMapper;
import de.rendavia.mticket.beacon.BeaconScanResult;
import de.rendavia.mticket.beacon.BeaconTicketInspectionListener;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.DateFormatter;
import de.rendavia.mticket.helper.TemplatePlaceholders;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.BaseTicketTemplate;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Locale;

public class TicketPagerAdapter extends PagerAdapter implements BeaconTicketInspectionListener {

    private static final String TAG = "TicketPagerAdapter";

    /**
     * Animation for the ipsi logo, which slides to the right edge and back every four seconds.
     * Each %f is replaced textually with the template's logo width, so a width of 120 gives width:
     * 120px and margin-left:-120px, keeping the logo's right edge at the container edge.
     */
    private static final String IPSI_CSS =
            "img.ipsi_animation {"
                    + " width: %fpx;"
                    + " position: relative;"
                    + " -webkit-animation-name: animation;"
                    + " animation-name: animation;"
                    + " -webkit-animation-iteration-count: infinite;"
                    + " animation-iteration-count: infinite;"
                    + " -webkit-animation-duration: 4s;"
                    + " animation-duration: 4s; "
                    + "}"

                    + " @-webkit-keyframes animation {"
                    + " 0% {left: 0px; top: 0px;}"
                    + " 50% {left: 100%; top: 0px; margin-left:-%fpx;}"
                    + " 100% {left: 0px; top: 0px;}"
                    + " }"

                    + " @keyframes animation {"
                    + " 0% {left: 0px; top: 0px;}"
                    + " 50% {left: 100%; top: 0px; margin-left:-%fpx;}"
                    + " 100% {left: 0px; top: 0px;}"
                    + " }";

    /**
     * Used when no dynamic colour was supplied; getPageContent writes it back into mDynamicColor.
     */
    private static final String COLOR_CODE_FALLBACK = "#7b7c7c";

    private View.OnClickListener mOnWebviewClickListener;
    private Activity mActivity;
    private BaseTicketMeta mMeta;
    private BaseTicketTemplate mTemplate;
    /**
     * Pages currently instantiated, keyed by position. Entries are added on instantiate and
     * removed on destroy, and refreshes reload only these.
     */
    private final SparseArray<WebView> mViews;
    private BeaconScanResult mBeaconScanResult;
    /**
     * Cached result of getCssStyle; null means it must be rebuilt, which notifyDataSetChanged
     * forces before every reload.
     */
    private String mCachedCss;
    /**
     * Latest secured barcode image as Base64, pushed by updateAztecImage; it stays null until the
     * first one arrives.
     */
    private String mAztecImage;
    private String mDynamicColor;
    private final int mScrollThreshold;
    /**
     * Touch slop in density-independent pixels; on a screen with density 3.0 the constructor turns
     * it into 30 px.
     */
    private static final float SCROLL_THRESHOLD_DIP = 10f;


    public TicketPagerAdapter(Activity activity, BaseTicketMeta meta, BaseTicketTemplate template, String dynamicColor) {
        super();

        // Initial capacity 3 covers the current page plus one neighbour on each side under
        // ViewPager's default offscreen limit; SparseArray grows if more pages are live.
        mViews = new SparseArray<>(3);
        this.mBeaconScanResult = null;
        this.mCachedCss = null;
        this.mActivity = activity;
        this.mMeta = meta;
        this.mTemplate = template;
        this.mDynamicColor = dynamicColor;

        // Touch movement in pixels above which a touch no longer counts as a click.
        this.mScrollThreshold = (int) (activity.getResources().getDisplayMetrics().density *
                SCROLL_THRESHOLD_DIP);
    }

    @Override
    public void destroyItem(ViewGroup pager, int position, Object view) {
        // Removing the entry keeps the refresh loop from reloading a destroyed WebView.
        WebView web = (WebView) view;
        pager.removeView(web);
        mViews.remove(position);
        web.destroy();
    }

    @Override
    public int getCount() {
        // The count comes from the same page list that instantiateItem and getPageContent index
        // into.
        return mTemplate.getContent().getPages().size();
    }

    @Override
    public Object instantiateItem(ViewGroup pager, int position) {
        if (position > mTemplate.getContent().getPages().size()) {
            LogCat.e(TAG, "instantiateItem postion " + position + "does not exists.");
            return null;
        }

        WebView webview = createWebView(position);
        pager.addView(webview);
        mViews.put(position, webview);
        // The WebView itself is the page key returned to ViewPager, which is why isViewFromObject
        // compares by identity.
        return webview;
    }

    @SuppressLint("NewApi")
    private WebView createWebView(int position) {
        final WebView webview = new WebView(mActivity.getApplicationContext());

        webview.setAlpha(1.0f);

        // JavaScript is enabled only for ipsi and vdv template types; other pages load with
        // WebView's default of JavaScript off.
        if ("ipsi".equals(mTemplate.getContent().getType())
                || "vdv".equals(mTemplate.getContent().getType())
                ) {
            webview.getSettings().setJavaScriptEnabled(true);
        }

        // The page is loaded from a string with a placeholder base URL, and the transparent
        // background lets the pager's background drawable show through.
        webview.loadDataWithBaseURL("http://ignore", getPageContent(position), "text/html", "utf-8", null);
        webview.setBackgroundColor(Color.TRANSPARENT);

        // A touch counts as a click only when it goes down and up without being cancelled and
        // without moving farther than mScrollThreshold pixels from its start point.
        webview.setOnTouchListener(new View.OnTouchListener() {
            float mStartX = 0.0f;
            float mStartY = 0.0f;
            boolean mDown = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getActionMasked()) {
                case MotionEvent.ACTION_CANCEL:
                    mDown = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getX();
                    mStartY = event.getY();
                    mDown = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDown) {
                        // This is the straight-line distance: a move of 21 px across and 28 px
                        // down gives 35 px, which exceeds a 30 px threshold and cancels the click.
                        final double possibleScrollDistance = Math.hypot(mStartX - event.getX(),
                                mStartY - event.getY());
                        if (possibleScrollDistance > mScrollThreshold) {
                            mDown = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDown) {
                        if (mOnWebviewClickListener != null) {
                            mOnWebviewClickListener.onClick(webview);
                        }
                        mDown = false;
                    }
                    break;
                default:
                    break;
                }

                // Returning false leaves every event to the WebView itself, so its own scrolling
                // and taps keep working alongside the click callback.
                return false; // do not consume event
            }
        });

        return webview;
    }

    /**
     * Clears the beacon scan result and refreshes the pages.
     */
    private void clearScanResultAndRefresh() {
        // Runs on the UI thread via onTicketInspectionFinished. With the result cleared, the next
        // reload drops the beacon CSS and sets SECURITY_CODE to an empty string.
        mBeaconScanResult = null;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {

        // Clearing the cache first makes every reload below pick up changes in ticket state,
        // beacon result or template style.
        mCachedCss = null;

        // Only live pages are reloaded in place; pages created later get fresh content through
        // instantiateItem.
        for (int idx = 0; idx < mViews.size(); idx++) {
            updateWebView(mViews.valueAt(idx), mViews.keyAt(idx));
        }
        super.notifyDataSetChanged();
    }

    private void updateWebView(WebView webView, int position) {
        if (webView == null) {
            return;
        }
        webView.loadDataWithBaseURL("http://ignore", getPageContent(position), "text/html", "utf-8", null);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Builds the CSS in this order: the ipsi animation (ipsi templates only), the global style,
     * the style named by the ticket's current state, then the beacon rules. Under the CSS cascade,
     * later rules override earlier ones.
     */
    private String getCssStyle(BaseTicketMeta meta, BaseTicketTemplate template) {
        if (mCachedCss == null) {
            StringBuilder css = new StringBuilder();

            if ("ipsi".equals(template.getContent().getType())) {
                css.append(IPSI_CSS.replace("%f", template.getContent().getLogoWidth()));
            }

            css.append(template.getContent().getStyle("global"));
            int timeWarn = template.getContent().getHeader().getWarnTime();

            meta.getTicketState(mActivity, timeWarn);
            String pstyle = meta.getTicketState(mActivity, timeWarn).getCSSStyleName();
            css.append("\n\n");
            css.append(template.getContent().getStyle(pstyle));

            // Beacon rules are added only when a scan result is present and the mapper returns a
            // colour for its major value.
            if (mBeaconScanResult != null) {
                String colorCode = BeaconColorMapper.getColorHex(mBeaconScanResult.getMajor());
                if (colorCode != null) {
                    css.append("\n\n");
                    css.append(".beacon { background-color: ");
                    css.append(colorCode);
                    css.append("; }");
                    css.append("\n\n");
                    css.append(".beacon_text { color: ");
                    css.append(colorCode);
                    css.append("; }");
                }
            }
            mCachedCss = css.toString();
        }
        return mCachedCss;
    }

    private String getPageContent(int pageId) {
        // The replacement map is rebuilt from current state on every call; only the CSS is cached.
        String html = mTemplate.getContent().getPages().get(pageId);
        HashMap<String, String> replacements = new HashMap<>();

        replacements.put("css", getCssStyle(mMeta, mTemplate));
        // The secured image needs the backend provider, the meta flag and at least one image from
        // updateAztecImage. Until then the template's static barcode is used, and if the template
        // has none the map gets no aztec_barcode entry.
        if (BackendManager.getActiveBackend().hasTicketSecurityProvider()
                    && mMeta.isTicketSecurityEnabled() && (mAztecImage != null)) {
            replacements.put("aztec_barcode", mAztecImage);
        } else {
            if (mTemplate.getContent().getImages().containsKey("aztec_barcode")) {
                String aztecImage = mTemplate.getContent().getImages().get("aztec_barcode");
                replacements.put("aztec_barcode", aztecImage);
            }
        }

        // A null validity date adds no entry for its key.
        if (mMeta.getReturnTripValidityBegin() != null) {
            String activationBeginText = DateFormatter.getReadableDateTime(mMeta.getReturnTripValidityBegin(),
                    "dd.MM.yyyy HH:mm", Locale.getDefault());
            replacements.put("activation_begin", activationBeginText);
        }
        if (mMeta.getReturnTripValidityEnd() != null) {
            String activationEndText = DateFormatter.getReadableDateTime(mMeta.getReturnTripValidityEnd(),
                    "dd.MM.yyyy HH:mm", Locale.getDefault());
            replacements.put("activation_end", activationEndText);
        }

        // Meta substitutions are added after the built-in keys, so on a duplicate key they
        // override css, aztec_barcode or the dates. SECURITY_CODE and color_code are put
        // afterwards and still win over them.
        if (mMeta.getTemplatePlaceholderSubstitutions() != null) {
            replacements.putAll(mMeta.getTemplatePlaceholderSubstitutions());
        }

        if (mBeaconScanResult != null) {
            // The beacon minor value is inserted as its decimal string.
            String hexMinor = String.valueOf(mBeaconScanResult.getMinor());
            replacements.put("SECURITY_CODE", hexMinor);
        } else {
            replacements.put("SECURITY_CODE", "");
        }

        // The fallback is stored back into the field, so later calls reuse it.
        if (mDynamicColor == null) {
            mDynamicColor = COLOR_CODE_FALLBACK;
        }
        replacements.put("color_code", mDynamicColor);

        return TemplatePlaceholders.replaceEach(html, replacements);
    }

    @Override
    public void onTicketInspectionInProgress(BeaconScanResult result) {
        // Stores the scan so that the next CSS build adds beacon colours and SECURITY_CODE
        // receives the minor value, then reloads all live pages.
        this.mBeaconScanResult = result;
        notifyDataSetChanged();
    }

    @Override
    public void onTicketInspectionFinished() {
        // The finish callback is posted to the UI thread before the result is cleared and the
        // pages are reloaded.
        mActivity.runOnUiThread(this::clearScanResultAndRefresh);
    }

    public void setOnWebviewClickListener(View.OnClickListener listener) {
        mOnWebviewClickListener = listener;
    }

    /**
     * Called on the UI thread from TicketPager's timer task; each new image reloads all live
     * pages.
     */
    public void updateAztecImage(String aztecImageBase64) {
        mAztecImage = aztecImageBase64;
        notifyDataSetChanged();
    }
}
