/*
 * Builds a ticket header from template content. A subclass supplies the layout, and construction
 * inflates it and collects whichever of the five named area containers the layout contains.
 * configure then stores the meta and template, asks the ticket state for the header compilation
 * and hands it to the subclass's inflateAreaViews. createView dispatches each content object by
 * its runtime type to a factory method; when creation throws, it logs the error and stores a
 * failure log message. configure must run before any factory method, because they read mTemplate
 * and mMeta. Gyroscope views are registered so that destroy can tear them down.
 */
package de.rendavia.mticket.ticket.header;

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

import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.LogMessageRepositoryWrapper;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.KeyValueParam;
import de.rendavia.mticket.model.log.LogMessage;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.BaseTicketTemplate;
import de.rendavia.mticket.model.ticket.TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsCircular;
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsLinear;
import de.rendavia.mticket.model.ticket.TicketHeaderCompilation;
import de.rendavia.mticket.model.ticket.TicketHeaderContent;
import de.rendavia.mticket.model.ticket.TicketHeaderContentAnalogClock;
import de.rendavia.mticket.model.ticket.TicketHeaderContentColor;
import de.rendavia.mticket.model.ticket.TicketHeaderContentCountDown;
import de.rendavia.mticket.model.ticket.TicketHeaderContentCountUp;
import de.rendavia.mticket.model.ticket.TicketHeaderContentGradient;
import de.rendavia.mticket.model.ticket.TicketHeaderContentImage;
import de.rendavia.mticket.model.ticket.TicketHeaderContentImageAnimated;
import de.rendavia.mticket.model.ticket.TicketHeaderContentImageGyroscope;
import de.rendavia.mticket.model.ticket.TicketHeaderContentSecurityDots;
import de.rendavia.mticket.model.ticket.TicketHeaderContentText;
import de.rendavia.mticket.model.ticket.ticketstate.TicketState;
import de.rendavia.mticket.view.Destroyable;
import de.rendavia.mticket.view.clock.TickeosTicketClock;
import de.rendavia.mticket.view.ticket.AcceleratorView;
import de.rendavia.mticket.view.ticket.AnimationView;
import de.rendavia.mticket.view.ticket.CircularAnimationView;
import de.rendavia.mticket.view.ticket.CountDownView;
import de.rendavia.mticket.view.ticket.CountUpView;
import de.rendavia.mticket.view.ticket.CountView;
import de.rendavia.mticket.view.ticket.LinearAnimationView;
import de.rendavia.mticket.view.ticket.SecurityDotsView;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TicketHeaderView extends RelativeLayout implements Destroyable {
    private static final String TAG = "TicketHeaderView";
    private static final String CODE_TICKET_DISPLAY_FAILURE = "ticket_display_failure";
    /**
     * Ids of the header areas looked up in every inflated layout; the list is static and shared by
     * all instances and subclasses.
     */
    private static List<Integer> sAreaIds = new ArrayList<>(5);

    static {
        sAreaIds.add(R.id.tickeos_ticket_header_background);
        sAreaIds.add(R.id.tickeos_ticket_header_left);
        sAreaIds.add(R.id.tickeos_ticket_header_right);
        sAreaIds.add(R.id.tickeos_ticket_header_top);
        sAreaIds.add(R.id.tickeos_ticket_header_bottom);
    }

    private BaseTicketTemplate mTemplate;
    private BaseTicketMeta mMeta;
    /**
     * Maps an area id to the container found in this instance's layout; ids absent from a subclass
     * layout have no entry, so getHeaderArea returns null for them.
     */
    private HashMap<Integer, ViewGroup> mViewAreas = new HashMap<>(5);
    /**
     * Child views that need explicit teardown in destroy; in this class only gyroscope views are
     * added, and being a set, adding the same view twice keeps one entry.
     */
    private Set<Destroyable> mDestoryableViews = new HashSet<>();

    public TicketHeaderView(final Context context) {
        super(context);
        // Inflation happens here, before configure, so the areas exist but stay empty until
        // configure fills them.
        setup();
    }

    public TicketHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Creates a view filled with the color of the given content.
     *
     * @param content the content of the ticket header
     * @return the colored view
     */
    private View createColorView(final TicketHeaderContentColor content) {
        final View backgroundView = new View(getContext());
        backgroundView.setBackgroundColor(GraphicUtils.parseColor(content.getColor()));
        return backgroundView;
    }

    /**
     * Direction "horizontal" (any case) gives LEFT_RIGHT and every other value gives TOP_BOTTOM; a
     * null direction throws, which createView catches and logs.
     */
    private View createGradientView(final TicketHeaderContentGradient content) {
        final View backgroundView = new View(getContext());

        GradientDrawable.Orientation direction;
        if (content.getDirection().equalsIgnoreCase("horizontal")) {
            direction = GradientDrawable.Orientation.LEFT_RIGHT;
        } else {
            // we use TOP_BOTTOM as default
            direction = GradientDrawable.Orientation.TOP_BOTTOM;
        }

        final int colorCount = content.getColors().size();
        // Only one to three colors are accepted; otherwise the error is logged and the view is
        // returned without a background.
        if (colorCount < 1 || colorCount > 3) {
            LogCat.e(TAG, "Error in createGradientView: " + colorCount + " colors found.");
        } else {
            final int[] colors = new int[colorCount];
            for (int i = 0; i < content.getColors().size(); i++) {
                colors[i] = GraphicUtils.parseColor(content.getColors().get(i));
            }
            // A single color is doubled into a two-stop gradient, so ["#ff0000"] becomes {red,
            // red}, a solid fill; two or three colors are used as given.
            backgroundView.setBackground(new GradientDrawable(direction, colorCount == 1 ? new int[] {colors[0], colors[0]} : colors));
        }

        return backgroundView;

    }

    private TickeosTicketClock createAnalogClockView(final TicketHeaderContentAnalogClock content) {
        final int nColor = GraphicUtils.parseColor(content.getColor());
        final TickeosTicketClock clockView = new TickeosTicketClock(getContext(), nColor);
        return clockView;
    }

    /**
     * The end time comes from the ticket state, computed with the header's warn time, so the
     * countdown targets the same end that drives the compilation.
     */
    private View createCountDownView(final TicketHeaderContentCountDown content) {
        final int warnTime = mTemplate.getContent().getHeader().getWarnTime();
        final TicketState state = mMeta.getTicketState(getContext(), warnTime);

        // CountDownView is passed to styleTextView, so it is a TextView, and the count-down
        // content is a text content.
        final CountView countView = new CountDownView(getContext(), content, state.getEnd().getTime());
        styleTextView(countView, content);
        countView.resetHandler(true);
        return countView;
    }

    /**
     * Steps run in the order construct, styleTextView, onAfterStyle, then resetHandler.
     */
    private View createCountUpView(final TicketHeaderContentCountUp content) {
        final CountUpView countView = new CountUpView(getContext(), content, mTemplate, mMeta);
        styleTextView(countView, content);
        countView.onAfterStyle();
        countView.resetHandler(true);
        return countView;
    }

    private TextView createTextView(final TicketHeaderContentText content) {
        final TextView textView = new TextView(getContext());
        textView.setText(content.getText());
        styleTextView(textView, content);
        return textView;
    }

    /**
     * CENTER_CROP scales the image to fill the area and crops whatever overflows.
     */
    public ImageView createImageView(final TicketHeaderContentImage content) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getDrawable(content.getKey()));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Linear animation params give a LinearAnimationView; any other params are cast to the
     * circular type, so an unrelated params type throws here and is caught and logged by
     * createView.
     */
    public AnimationView createAnimatedImageView(final TicketHeaderContentImageAnimated content) {
        AnimationView view;

        final Drawable drawable = getDrawable(content.getKey());

        if (content.getAnimation() instanceof TicketHeaderAnimationParamsLinear) {
            view = new LinearAnimationView(getContext());
            ((LinearAnimationView) view).setAnimationAndDrawable(
                    (TicketHeaderAnimationParamsLinear) content.getAnimation(), drawable);
        }
        else {
            view = new CircularAnimationView(getContext());
            ((CircularAnimationView) view).setAnimationAndDrawable(
                    (TicketHeaderAnimationParamsCircular) content.getAnimation(), drawable);
        }

        return view;
    }

    /**
     * The view is registered in mDestoryableViews, which is how destroy reaches it later.
     */
    private View createGyroscopeImageView(final TicketHeaderContentImageGyroscope content) {
        View view;

        view = new AcceleratorView(getContext(), getDrawable(content.getKey()));

        mDestoryableViews.add((Destroyable) view);

        return view;
    }

    /**
     * The dots view gets the header height from the template, cast to TicketHeader as in
     * getTicketHeader.
     */
    public SecurityDotsView createSecurityDotsView(final TicketHeaderContentSecurityDots content) {
        return new SecurityDotsView(getContext(), content, ((TicketHeader) mTemplate.getContent()
                .getHeader()).getHeight());
    }

    /**
     * Looks up the base64 encoded image stored under the given key and returns it as drawable.
     * Falls back to a placeholder pixel if the key is unknown.
     *
     * @param base64ImageString the key of the image
     * @return the image as drawable
     */
    private Drawable getDrawable(final String base64ImageString) {
        // The argument is used as a key into the template's images map; a hit is decoded by
        // EosViewUtils, while a miss is logged, stored as a log message with the purchase id and
        // answered with the bundled fallback pixel, so callers always get a drawable.
        Drawable imageDrawable;

        if (mTemplate.getContent().getImages().containsKey(base64ImageString)) {
            final String imageData = mTemplate.getContent().getImages().get(base64ImageString);
            imageDrawable = EosViewUtils.convertBase64ToDrawable(getContext(), imageData);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("The image \"")
                    .append(base64ImageString)
                    .append("\" could not be found. Probably the TicketTemplate is configured wrong. Using \"fallback_pixel\" image.");
            String userErrorText = sb.toString();
            LogCat.e(TAG, "getDrawable(String): " + userErrorText);

            LogMessage logMessage = new LogMessage(
                    CODE_TICKET_DISPLAY_FAILURE,
                    userErrorText,
                    new KeyValueParam("ticket_id", mMeta.getPurchaseId())
            );
            LogMessageRepositoryWrapper wrapper = new LogMessageRepositoryWrapper(getContext());
            wrapper.insertLogMessage(logMessage);

            imageDrawable = getResources().getDrawable(R.drawable.eos_ms_fallback_pixel);
        }

        return imageDrawable;
    }

    /**
     * Inflating with attachToRoot true adds the layout under this view, and findViewById then
     * searches it; area ids the layout lacks are skipped rather than stored as null.
     */
    private void setup() {

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutResId runs during construction, before subclass field initializers, so its
        // result must not depend on subclass instance fields.
        final View view = inflater.inflate(getLayoutResId(), this, true);
        for (final Integer areaId : sAreaIds) {
            final ViewGroup headerArea = (ViewGroup) view.findViewById(areaId);
            if (headerArea != null) {
                mViewAreas.put(areaId, headerArea);
            }
        }

    }

    /**
     * Text size and color come from the content, and the text is forced to one line with an
     * ellipsis at the end when it is too long.
     */
    private void styleTextView(final TextView textView, final TicketHeaderContentText content) {
        final int textColor = GraphicUtils.parseColor(content.getColor());
        textView.setTextColor(textColor);
        textView.setTextSize(content.getSize());
        if (content.isBold()) {
            textView.setTypeface(null, Typeface.BOLD);
        }
        if (content.isItalic()) {
            textView.setTypeface(null, Typeface.ITALIC);
        }
        // Later setTypeface calls replace earlier ones, so bold plus italic ends as BOLD_ITALIC
        // instead of only ITALIC.
        if (content.isBold() && content.isItalic()) {
            textView.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        // Alignment "center" or "right" (any case) picks that gravity; any other value falls back
        // to LEFT, and a null alignment throws.
        if (content.getAlignment().equalsIgnoreCase("center")) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (content.getAlignment().equalsIgnoreCase("right")) {
            textView.setGravity(Gravity.RIGHT);
        } else {
            textView.setGravity(Gravity.LEFT);
        }
        textView.setSingleLine(true);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Branch order matters: count-down and count-up contents are also text contents, so they must
     * be tested before the plain text branch or they would become static text views. Null or
     * unknown content matches no branch and yields null.
     */
    public View createView(final TicketHeaderContent content) {
        View view = null;
        try {
            if (content instanceof TicketHeaderContentCountDown) {
                view = createCountDownView((TicketHeaderContentCountDown) content);
            } else if (content instanceof TicketHeaderContentCountUp) {
                view = createCountUpView((TicketHeaderContentCountUp) content);
            } else if (content instanceof TicketHeaderContentText) {
                view = createTextView((TicketHeaderContentText) content);
            } else if (content instanceof TicketHeaderContentColor) {
                view = createColorView((TicketHeaderContentColor) content);
            } else if (content instanceof TicketHeaderContentGradient) {
                view = createGradientView((TicketHeaderContentGradient) content);
            } else if (content instanceof TicketHeaderContentAnalogClock) {
                view = createAnalogClockView((TicketHeaderContentAnalogClock) content);
            } else if (content instanceof TicketHeaderContentImage) {
                // The animated and gyroscope subtypes are tested before the plain image case,
                // which handles every other image content.
                if (content instanceof TicketHeaderContentImageAnimated) {
                    view = createAnimatedImageView((TicketHeaderContentImageAnimated) content);
                }
                else if (content instanceof TicketHeaderContentImageGyroscope) {
                    view = createGyroscopeImageView((TicketHeaderContentImageGyroscope) content);
                }
                else {
                    view = createImageView((TicketHeaderContentImage) content);
                }
            } else if (content instanceof TicketHeaderContentSecurityDots) {
                view = createSecurityDotsView((TicketHeaderContentSecurityDots) content);
            }
        } catch (Exception e) {
            // The content of the template may break view creation.
            // The failure is logged and stored as log message; the area then stays empty.
            StringBuilder sb = new StringBuilder();
            sb.append("Creation of view \"").append(content.getType()).append("\" for Ticket ");
            sb.append(mMeta.getPurchaseId()).append(" failed. ");
            sb.append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
            String userErrorText = sb.toString();
            LogCat.e(TAG, "createView: " + userErrorText);

            LogMessage logMessage = new LogMessage(
                    CODE_TICKET_DISPLAY_FAILURE,
                    userErrorText,
                    new KeyValueParam("ticket_id", mMeta.getPurchaseId())
            );
            LogMessageRepositoryWrapper wrapper = new LogMessageRepositoryWrapper(getContext());
            wrapper.insertLogMessage(logMessage);
        }
        // Null means unknown content, null content or a failed creation; addChildToHeaderArea then
        // just clears the area.
        return view;
    }

    /**
     * Inserts the given {@code child} into given header area id.
     *
     * @param areaId the given header area
     * @param child  the child
     */
    public void addChildToHeaderArea(final int areaId, final View child) {
        // The area is always cleared first, so a call replaces the previous child, and a null
        // child leaves the area empty.
        final ViewGroup area = getHeaderArea(areaId);
        if (area != null) {
            area.removeAllViews();
            if (child != null) {
                area.addView(child);
            } else {
                // Resolving the resource name only serves the log line and expects areaId to be a
                // valid resource id.
                LogCat.i(TAG, "addChildToHeaderArea: child of area " + getResources().getResourceName(areaId) + " is null");
            }
        } else {
            LogCat.e(TAG, "addChildToHeaderArea: area with id " + areaId + " not found!");
        }
    }

    /**
     * Returns the {@link ViewGroup} of the given {@code areaId}.
     *
     * @param areaId the area id
     * @return the header area, null if not present in the layout
     */
    public ViewGroup getHeaderArea(final int areaId) {
        return mViewAreas.get(areaId);
    }

    /**
     * Subclasses return the layout that holds the area containers; it is called from the
     * constructor.
     */
    public abstract int getLayoutResId();

    /**
     * Meta and template must be set before inflateAreaViews, since the state lookup and every
     * factory method read them.
     */
    public void configure(final BaseTicketMeta meta, final BaseTicketTemplate template) {
        mMeta = meta;
        mTemplate = template;
        inflateAreaViews();
    }

    /**
     * The ticket state, computed with the header's warn time, chooses which compilation of
     * contents fills the areas; the call can be repeated, since each area's children are replaced.
     */
    public void inflateAreaViews() {
        final int warnTime = getTicketHeader().getWarnTime();
        final TicketState state = mMeta.getTicketState(getContext(), warnTime);
        final TicketHeaderCompilation compilation = state.getTicketHeaderCompilation(getTicketHeader());
        inflateAreaViews(compilation);
    }

    public abstract void inflateAreaViews(TicketHeaderCompilation compilation);

    public TicketHeader getTicketHeader() {
        return (TicketHeader) mTemplate.getContent().getHeader();
    }

    /**
     * Destroys all registered destroyable child views.
     */
    @Override
    public void destroy() {
        // Only registered views are destroyed; other children need no teardown here.
        if (mDestoryableViews != null) {
            for (Destroyable view : mDestoryableViews) {
                if (view != null) {
                    view.destroy();
                }
            }
        }
    }

}
