/*
 * Shared text-span helpers: reusable size and italic span constants, a reset for
 * SpannableStringBuilder, and HTML-to-span conversion whose links open inside the app.
 * getHTMLSpannable parses the HTML in legacy mode. makeLinkClickable then replaces each URLSpan
 * with a ClickableSpan over the same range and flags. That span pushes a ViewInformationFragment
 * through the activity's fragment manager.
 */
package de.rendavia.mticket.helper;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.fragment.web.information.ViewInformationFragment;

import androidx.core.text.HtmlCompat;

@SuppressWarnings("WeakerAccess")
public class SpanUtils {

    @SuppressWarnings("unused")
    public static final String TAG = SpanUtils.class.getSimpleName();

    /**
     * These span objects are shared statics; setting one instance twice on the same Spannable
     * moves it rather than adding a second copy, so apply them to one range per text.
     */
    public static final RelativeSizeSpan SPAN_HEAD = new RelativeSizeSpan(1.2f);
    public static final RelativeSizeSpan SPAN_HEAD2 = new RelativeSizeSpan(1.4f);
    public static final RelativeSizeSpan SPAN_SMALL = new RelativeSizeSpan(0.9f);
    public static final RelativeSizeSpan SPAN_SMALL2 = new RelativeSizeSpan(0.7f);
    public static final StyleSpan SPAN_ITALIC = new StyleSpan(Typeface.ITALIC);

    private SpanUtils() {
        // No-op
    }

    /**
     * Removes spans before text and returns the same builder so calls can be chained.
     */
    public static SpannableStringBuilder clear(SpannableStringBuilder span) {
        span.clearSpans();
        span.clear();
        return span;
    }

    /**
     * Parses the given String and adds all found spans to the SpannableStringBuilder that is returned
     *
     * @param html - raw string
     * @return SpannableStringBuilder with all spans
     */
    public static SpannableStringBuilder getHTMLSpannable(final TickeosActivity activity, final String html) {
        CharSequence styledText = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(styledText);
        // The URLSpan array is collected before the loop, so replacing spans inside
        // makeLinkClickable does not disturb the iteration.
        URLSpan[] spans = spannableStringBuilder.getSpans(0, styledText.length(), URLSpan.class);
        for (URLSpan span : spans) {
            makeLinkClickable(activity, spannableStringBuilder, span);
        }
        return spannableStringBuilder;
    }

    /**
     * Replaces the given URLSpan with a clickable span that opens its URL in the app.
     *
     * @param strBuilder - container for all spans
     * @param span       - URLSpan that will be made clickable
     */
    private static void makeLinkClickable(final TickeosActivity activity, SpannableStringBuilder strBuilder, final URLSpan span) {

        // Range and flags must be read while the URLSpan is still attached; after removeSpan its
        // start and end are no longer available.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {

            @Override
            public void onClick(final View view) {
                // The URL is read at click time from the captured URLSpan, which stays reachable
                // through this closure after being removed from the text.
                String result = span.getURL();

                ViewInformationFragment fragment = new ViewInformationFragment(result, "", true, true);
                // Opens the link as an in-app fragment under the transaction tag
                // "BaseWebFragment", not in an external browser.
                activity.getEosFragmentManager().performFragmentTransaction(fragment, "BaseWebFragment");
            }
        };

        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }
}
