/*
 * Hosts the ticket's pages in a ViewPager with a circle page indicator. bind sets the pager
 * background from the template's "background" image or a fallback pixel and hands the bundle to a
 * TicketPagerAdapter. It wires the indicator only when there is more than one page, tinting it
 * from the header background. Detaching from the window drops the adapter, and a later bind sets
 * it again.
 */
package de.rendavia.mticket.ticket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.mticket.core.config.ConfigHelper;
import app.mticket.core.model.ticket.TicketBundle;
import app.mticket.core.model.ticket.TicketColorElement;
import app.mticket.core.model.ticket.TicketContent;
import app.mticket.core.model.ticket.TicketData;
import app.mticket.core.model.ticket.TicketGradientElement;
import app.mticket.core.model.ticket.TicketTemplate;
import app.mticket.core.pager.TicketPagerAdapter;
import app.mticket.core.pager.TicketPresenter;
import app.mticket.core.util.ColorUtils;

import de.rendavia.mticket.view.pageindicator.TickeosCirclePageIndicator;
import de.tickeos.mobile.android.R;

import i.f.b.a.c0.m0;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public class TicketPager extends RelativeLayout {

    public static final String TAG = TicketPager.class.getSimpleName();

    /**
     * Kept from the latest bind; the adapter receives the activity only when it is first created.
     */
    public Activity activity;
    public ViewPager viewPager;
    public TickeosCirclePageIndicator pageIndicator;
    public TicketPagerAdapter pagerAdapter;
    /**
     * Created on the first bind with more than one page and reused afterwards, so the indicator
     * color keeps following that first bundle's header spec.
     */
    public TicketPresenter styleHelper;

    /**
     * Handed on to the adapter's clickListener field when the adapter is built.
     */
    public OnClickListener clickListener;

    public TicketPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tickeos_ticket_pager, this, true);

        viewPager = (ViewPager) findViewById(R.id.tickeos_ticket_view_pager);
        pageIndicator = (TickeosCirclePageIndicator) findViewById(R.id.tickeos_ticket_page_indicator);

        // Also called on every window focus change.
        ConfigHelper.ensureInitialized();
    }


    /**
     * Only the first call hands the data, template and merchant id to a new adapter. Later calls
     * keep that adapter, set it on the pager again if it was detached, and otherwise notify it.
     * clickListener must be set before the first call to reach the adapter.
     */
    public final void bind(Activity activity, TicketBundle bundle, String googlePayMerchantId) {
        this.activity = activity;
        TicketData ticketData = bundle.getData();
        TicketTemplate ticketTemplate = bundle.getTemplate();
        // Default background when the template has no usable background image.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.fallback_pixel);
        TicketContent content = ticketTemplate.content;
        if (content != null) {
            HashMap<String, String> images = content.images;
            // The background image is used only when content, its images map and the "background"
            // entry are all present.
            if ((images != null ? images.get("background") : null) != null) {
                try {
                    HashMap<String, String> backgroundImages = ticketTemplate.content.images;
                    String s = backgroundImages != null ? backgroundImages.get("background") : null;
                    // The entry is Base64 text decoded with flag 0 (DEFAULT) and then read as a
                    // bitmap; any exception, such as malformed Base64, is passed to m0 and leaves
                    // the fallback in place.
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(s, 0));
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    drawable = new BitmapDrawable(getResources(), bitmap);
                    inputStream.close();
                } catch (Exception e) {
                    m0.d2(TAG, e);
                }
            }
        }
        viewPager.setBackgroundDrawable(drawable);

        // There are three cases: with no adapter yet, one is built from this bundle; an adapter
        // that was detached, for example by onDetachedFromWindow, is set on the pager again;
        // otherwise the existing adapter is told that its data changed.
        if (pagerAdapter == null) {
            pagerAdapter = new TicketPagerAdapter(activity, ticketData, ticketTemplate
                    , googlePayMerchantId
            );
            pagerAdapter.clickListener = clickListener;
            viewPager.setAdapter(pagerAdapter);
        } else if (viewPager.getAdapter() != pagerAdapter) {
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        // The indicator is attached only for two or more pages; with one page or none it is
        // hidden.
        if (viewPager.getAdapter() != null
                && viewPager.getAdapter()
                .getCount() > 1) {
            ViewPager currentPager = pageIndicator.viewPager;
            // Binding to the same pager again is skipped; otherwise the old pager's listener is
            // cleared so the indicator follows only this pager.
            if (currentPager != viewPager) {
                if (currentPager != null) {
                    currentPager.setOnPageChangeListener(null);
                }
                if (viewPager.getAdapter() == null) {
                    throw new IllegalStateException("ViewPager does not have adapter instance.");
                }
                pageIndicator.viewPager = viewPager;
                viewPager.setOnPageChangeListener(pageIndicator);
                pageIndicator.invalidate();
            }
            if (styleHelper == null) {
                styleHelper = new TicketPresenter(getContext(), ticketData, ticketTemplate);
            }
            // The indicator fill defaults to black, takes a color background's color, or takes a
            // gradient's first color, e.g. colors [a, b] give a.
            int color = Color.BLACK;
            if (styleHelper.getHeaderSpec().background instanceof TicketColorElement) {
                color = ColorUtils.parseColor(((TicketColorElement) styleHelper.getHeaderSpec().background).color);
            }
            if (styleHelper.getHeaderSpec().background instanceof TicketGradientElement) {
                color = ColorUtils.parseColor(((TicketGradientElement) styleHelper.getHeaderSpec().background).colors.get(0));
            }
            pageIndicator.fillPaint.setColor(color);
            pageIndicator.invalidate();
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    // Detach the adapter so its pages can be released.
    @Override
    public void onDetachedFromWindow() {
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Runs before the superclass handles the focus change.
        ConfigHelper.ensureInitialized();
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
