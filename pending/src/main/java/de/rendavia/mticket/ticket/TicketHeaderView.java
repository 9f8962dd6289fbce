/*
 * Base class for a ticket header that turns template elements into Android views and places them
 * into up to five named areas of an inflated layout. The constructor inflates the subclass layout
 * and indexes whichever of the five area ids it contains. A subclass's bindContent then calls
 * createView for each element and addChildToHeaderArea to place the result. createView reads
 * template and ticketInfo, so both fields, and the presenter used by subclasses, must be assigned
 * before bindContent runs. Clickable image views are collected in listeners, and refresh forwards
 * to them.
 */
package de.rendavia.mticket.ticket;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mticket.core.image.ImageLoader;
import app.mticket.core.model.log.TicketEvent;
import app.mticket.core.model.ticket.TicketAnimatedImageElement;
import app.mticket.core.model.ticket.TicketBarcodeElement;
import app.mticket.core.model.ticket.TicketClickableImageElement;
import app.mticket.core.model.ticket.TicketClockElement;
import app.mticket.core.model.ticket.TicketColorElement;
import app.mticket.core.model.ticket.TicketData;
import app.mticket.core.model.ticket.TicketElement;
import app.mticket.core.model.ticket.TicketFrameAnimation;
import app.mticket.core.model.ticket.TicketGradientElement;
import app.mticket.core.model.ticket.TicketImageElement;
import app.mticket.core.model.ticket.TicketSequenceAnimation;
import app.mticket.core.model.ticket.TicketShapeElement;
import app.mticket.core.model.ticket.TicketTemplate;
import app.mticket.core.model.ticket.TicketTextElement;
import app.mticket.core.model.ticket.TicketWarningElement;
import app.mticket.core.pager.TicketPresenter;
import app.mticket.core.ui.Refreshable;
import app.mticket.core.util.ColorUtils;

import de.rendavia.mticket.view.clock.ClockView;
import de.rendavia.mticket.view.element.TicketAnimatedImageView;
import de.rendavia.mticket.view.element.TicketAnimatedView;
import de.rendavia.mticket.view.element.TicketBarcodeView;
import de.rendavia.mticket.view.element.TicketClickableImageView;
import de.rendavia.mticket.view.element.TicketFrameAnimationView;
import de.rendavia.mticket.view.element.TicketShapeView;
import de.rendavia.mticket.view.element.TicketWarningView;
import de.tickeos.mobile.android.R;

import i.f.b.a.c0.m0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class representing one of the header views of a ticket.
 */
public abstract class TicketHeaderView extends RelativeLayout implements Refreshable {

    public static final String TAG = TicketHeaderView.class.getSimpleName();

    /**
     * Root returned by inflating getLayoutId() with attachment to this view, so it is this view
     * itself, and area lookups search the whole inflated tree.
     */
    public ViewGroup contentView;
    public TicketTemplate template;
    /**
     * Views that must be refreshed along with the header; createView adds each clickable image
     * view here, and being a set it holds each view once.
     */
    public Set<Refreshable> listeners = new HashSet<>();
    /**
     * Maps an area id to the area found in the layout; ids the layout lacks get no entry, so
     * lookups for them return null.
     */
    public HashMap<Integer, ViewGroup> headerAreas = new HashMap<>(5);
    public TicketData ticketInfo;
    public TicketPresenter presenter;

    /**
     * The five area ids a subclass layout may provide, in the order the constructor looks them up;
     * shared by all instances.
     */
    public static List<Integer> headerAreaIds;

    static {
        headerAreaIds = new ArrayList<>(5);
        headerAreaIds.add(R.id.tickeos_ticket_header_background);
        headerAreaIds.add(R.id.tickeos_ticket_header_left);
        headerAreaIds.add(R.id.tickeos_ticket_header_right);
        headerAreaIds.add(R.id.tickeos_ticket_header_top);
        headerAreaIds.add(R.id.tickeos_ticket_header_bottom);
    }

    public TicketHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs in the superclass constructor, so a subclass's getLayoutId is called before
        // that subclass's fields are initialized and must not depend on them.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = (ViewGroup) inflater.inflate(getLayoutId(), this, true);
        for (Integer headerAreaId : headerAreaIds) {
            ViewGroup headerArea = (ViewGroup) contentView.findViewById(headerAreaId);
            // Areas missing from the layout are skipped, e.g. a layout without a top area yields a
            // map of four entries.
            if (headerArea != null) {
                headerAreas.put(headerAreaId, headerArea);
            }
        }
    }

    /**
     * Applies color, size, style, alignment and truncation of a text element to any TextView,
     * including the warning and barcode views built in createView.
     */
    public static void applyTextStyle(TextView textView, TicketTextElement textStyle) {
        textView.setTextColor(ColorUtils.parseColor(textStyle.color));
        // The single-argument setTextSize takes scaled pixels, so size is read as sp.
        textView.setTextSize(textStyle.size);
        if (textStyle.bold) {
            textView.setTypeface(null, Typeface.BOLD);
        }
        if (textStyle.italic) {
            textView.setTypeface(null, Typeface.ITALIC);
        }
        // With both flags set, the two calls above are overwritten here, leaving bold italic; with
        // neither flag the typeface is left unchanged.
        if (textStyle.bold && textStyle.italic) {
            textView.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        // Alignment is matched case-insensitively: "Center" centers horizontally, "right" aligns
        // right, and any other value falls back to left.
        if (textStyle.alignment.equalsIgnoreCase("center")) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        else if (textStyle.alignment.equalsIgnoreCase("right")) {
            textView.setGravity(Gravity.RIGHT);
        }
        else {
            textView.setGravity(Gravity.LEFT);
        }
        // Text is always forced onto one line and cut with an ellipsis at the end, so long values
        // never add lines to the header.
        textView.setSingleLine(true);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Subclasses build and place the element views here; template, ticketInfo and presenter must
     * be set first.
     */
    public abstract void bindContent();

    /**
     * The layout inflated by the constructor; it decides which of the header areas exist.
     */
    public abstract int getLayoutId();

    @Override
    public final void refresh() {
        // Each non-null listener is refreshed; clickable image views enter this set through
        // createView.
        if (listeners != null) {
            for (Refreshable refreshable : listeners) {
                if (refreshable != null) {
                    refreshable.refresh();
                }
            }
        }
    }

    /**
     * Tries to retrieve the drawable with the specified identifier from the list
     * of images in the ticket template.
     * If no image with the specified identifier is found, a default pixel-image is returned.
     *
     * @param identifier the identifier of the image to retrieve
     * @return a drawable or a fallback pixel-image if no image with identifier is found
     */
    public final Drawable getDrawable2(final String identifier) {
        Drawable drawable;
        // Images are stored in the template as Base64 strings keyed by identifier and are turned
        // into a drawable by ImageLoader only when requested.
        if (template.content.images.containsKey(identifier)) {
            String imageDataBase64 = template.content.images.get(identifier);
            drawable = ImageLoader.loadDrawable(getContext(), imageDataBase64);
        } else {
            // A missing key is not fatal: the message is passed to m0 together with the ticket's
            // purchase id, and the bundled fallback_pixel drawable is returned so the image slot
            // still gets a drawable.
            String message = "The image \"" + identifier + "\" could not be found. " +
                    "Probably the TicketTemplate is configured wrong. Using \"fallback_pixel\" image.";
            m0.R1(6, TAG, "getDrawable(String): " + message);
            TicketEvent event = m0.f(ticketInfo.purchase_id, message);
            m0.t(getContext(), event);
            drawable = getResources().getDrawable(R.drawable.fallback_pixel);
        }
        return drawable;
    }

    /**
     * Maps a template element to a view by its runtime type and returns null for an unknown type
     * or when creation throws, so callers must accept a null result.
     */
    public final View createView(final TicketElement element) {
        try {
            View view;
            // Warning and barcode elements are also TicketTextElements, as the applyTextStyle
            // calls show, so they must be tested before the plain text branch or they would be
            // built as plain text.
            if (element instanceof TicketWarningElement) {
                final TicketWarningElement warnEl = (TicketWarningElement) element;
                // The warning time is computed from the ticket data and the header's warn_time and
                // handed to the warning view.
                final long warnTimeMs = ticketInfo.warnTimeMillis(getContext(), template.content.header.warn_time, true);
                TicketWarningView warningView = new TicketWarningView(getContext(), warnEl, warnTimeMs);
                applyTextStyle(warningView, warnEl);
                view = warningView;
            } else if (element instanceof TicketBarcodeElement) {
                final TicketBarcodeElement barcodeElement = (TicketBarcodeElement) element;
                final TicketBarcodeView barcodeView = new TicketBarcodeView(getContext(), barcodeElement, template, ticketInfo);
                applyTextStyle(barcodeView, barcodeElement);
                view = barcodeView;
                // A barcode view with expiryMillis of -1 or less keeps the alignment set by
                // applyTextStyle; any other value centers it both ways.
                if (barcodeView.expiryMillis > -1L) {
                    barcodeView.setGravity(Gravity.CENTER);
                }
            } else if (element instanceof TicketTextElement) {
                final TicketTextElement textElement = (TicketTextElement) element;
                TextView textView = new TextView(getContext());
                textView.setText(textElement.text);
                applyTextStyle(textView, textElement);
                view = textView;
            } else if (element instanceof TicketColorElement) {
                final TicketColorElement colorElement = (TicketColorElement) element;
                view = new View(getContext());
                view.setBackgroundColor(ColorUtils.parseColor(colorElement.color));
            } else if (element instanceof TicketGradientElement) {
                view = createGradientView((TicketGradientElement) element);
            } else if (element instanceof TicketClockElement) {
                final TicketClockElement colorElement = (TicketClockElement) element;
                view = new ClockView(getContext(), ColorUtils.parseColor(colorElement.color));
            } else if (element instanceof TicketImageElement) {
                // Animated and clickable images are subtypes of TicketImageElement, so they are
                // checked inside this branch before the plain image case.
                if (element instanceof TicketAnimatedImageElement) {
                    final TicketAnimatedImageElement imageElement = (TicketAnimatedImageElement) element;
                    Drawable drawable = getDrawable2(imageElement.key);
                    TicketAnimatedView animatedView;
                    // Any animation that is not a sequence is cast to a frame animation; another
                    // type throws here, ends in the catch block and gives null.
                    if (imageElement.animation instanceof TicketSequenceAnimation) {
                        animatedView = new TicketAnimatedImageView(getContext());
                        animatedView.animation = (TicketSequenceAnimation) imageElement.animation;
                        animatedView.setDrawable(drawable);
                    } else {
                        animatedView = new TicketFrameAnimationView(getContext());
                        animatedView.animation = (TicketFrameAnimation) imageElement.animation;
                        animatedView.setDrawable(drawable);
                    }
                    view = animatedView;
                } else if (element instanceof TicketClickableImageElement) {
                    final TicketClickableImageElement imageElement = (TicketClickableImageElement) element;
                    // The clickable image joins listeners so that refresh reaches it.
                    view = new TicketClickableImageView(getContext(), getDrawable2(imageElement.key));
                    ((Set) listeners).add(view);
                } else {
                    final TicketImageElement imageElement = (TicketImageElement) element;
                    ImageView imageView = new ImageView(getContext());
                    Drawable drawable = getDrawable2(imageElement.key);
                    imageView.setImageDrawable(drawable);
                    // Plain images fill their area and crop the overflow while keeping their
                    // aspect ratio.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view = imageView;
                }
            } else if (element instanceof TicketShapeElement) {
                final TicketShapeElement shapeElement = (TicketShapeElement) element;
                // Shapes also receive the template's header height.
                view = new TicketShapeView(getContext(), shapeElement, template.content.header.height);
            } else {
                return null;
            }
            return view;
        } catch (Exception ex) {
            String message = "Creation of view \"" + element.getName() + "\" for Ticket " + ticketInfo.purchase_id + " failed. "
                    + ex.getClass().getSimpleName() + ": " + ex.getMessage();
            m0.R1(6, TAG, "createView: " + message);
            TicketEvent event = m0.f(ticketInfo.purchase_id, message);
            m0.t(getContext(), event);
            return null;
        }
    }

    /**
     * Builds a plain view whose background is a linear gradient; direction "horizontal" in any
     * case runs left to right, and anything else runs top to bottom.
     */
    public final View createGradientView(TicketGradientElement element) {
        View view = new View(getContext());
        GradientDrawable.Orientation orientation;
        if (element.direction.equalsIgnoreCase("horizontal")) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        } else {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        }
        int colorCount = element.colors.size();
        // Only one to three colors are accepted; an empty list or more than three leaves the view
        // without a background and passes the count to m0.
        if (colorCount > 0 && colorCount <= 3) {
            // The array always has at least two slots: for one color it is sized 2, and for two or
            // three it matches the list.
            int[] colors = new int[Math.max(colorCount, 2)];
            for (int i = 0; i < element.colors.size(); ++i) {
                colors[i] = ColorUtils.parseColor(element.colors.get(i));
            }
            // A single color is copied into the second slot, e.g. a list of one hex color becomes
            // two equal stops, which gives a flat fill.
            if (colorCount == 1) {
                colors[1] = colors[0];
            }
            view.setBackgroundDrawable(new GradientDrawable(orientation, colors));
        } else {
            m0.R1(6, TAG, "Error in createGradientView: " + colorCount + " colors found.");
        }
        return view;
    }

    /**
     * Returns null when the layout has no area with this id.
     */
    public final ViewGroup getHeaderArea(int areaId) {
        return headerAreas.get(areaId);
    }

    /**
     * When the area exists, its old children are removed first, so each call replaces the contents
     * and a null view leaves the area empty; an unknown id only passes a message to m0.
     */
    public final void addChildToHeaderArea(int areaId, View view) {
        ViewGroup headerArea = headerAreas.get(areaId);
        if (headerArea != null) {
            headerArea.removeAllViews();
            if (view != null) {
                headerArea.addView(view);
            } else {
                getResources().getResourceName(areaId);
            }
        } else {
            m0.R1(6, TAG, "addChildToHeaderArea: area with id " + areaId + " not found!");
        }
    }
}
