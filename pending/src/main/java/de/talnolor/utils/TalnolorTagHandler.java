/*
 * Turns supported tags met during HTML parsing into spans on the output text. Opening tags push
 * the current output length, the tag name and its attributes onto three parallel stacks. A closing
 * SIGNET pops them, reads its colour attributes as decimal integers, configures a SignetDrawable
 * builder and attaches a BadgeSpan over the text written since its open position. A HIGHLIGHT only
 * sets a flag while open, and a signet inside it also consumes the highlight's stacked entries to
 * add a highlight style.
 */
package de.talnolor.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;

import de.talnolor.common.R;

import talnolor.BadgeSpan;
import talnolor.Signets;
import talnolor.SignetDrawable;

import java.util.ArrayDeque;
import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * {@link TalnolorHtmlParser.TagHandler} implementation to allow parsing
 * talnolor specific html-tags.<br/>
 * Currently supported tags are:<br/>
 * <ul>
 *     <li>SIGNET with the attributes: bg_color, fg_color, border_color, bg_resource</li>
 *     <li>HIGHLIGHT with the attributes: bg_color, fg_color</li>
 * </ul>
 */
public class TalnolorTagHandler implements TalnolorHtmlParser.TagHandler {

    public final ArrayDeque<Integer> startPositions;
    public final ArrayDeque<String> tagNames;
    public final ArrayDeque<Attributes> attributesStack;
    public int bgColor = 0;
    public int fgColor = 0;
    public int borderColor = 0;
    public boolean inHighlight;

    public String backgroundResource;
    public final Context context;

    public TalnolorTagHandler(Context context) {
        this.context = context;
        startPositions = new ArrayDeque<>();
        tagNames = new ArrayDeque<>();
        attributesStack = new ArrayDeque<>();
    }

    @Override
    public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
        // Other tag names are reported as unhandled with false and never touch the stacks.
        if (!TalnolorTag.isSupportedTag(tag)) {
            return false;
        }

        if (opening) {
            if (tag.compareToIgnoreCase(TalnolorTag.TAG_HIGHLIGHT) == 0) {
                inHighlight = true;
            }
            // The three stacks are pushed together so their tops describe the same tag; e.g.
            // opening SIGNET after "Bus " has been written records start 4.
            startPositions.addLast(output.length());
            tagNames.addLast(tag);
            attributesStack.addLast(attributes);
        } else if (!tagNames.isEmpty()) {
            String tagName = tagNames.removeLast();

            switch (tagName) {
                case TalnolorTag.TAG_HIGHLIGHT:
                    inHighlight = false;
                    break;
                case TalnolorTag.TAG_SIGNET:
                    // The attributes passed with the closing tag are replaced by those stored when
                    // the matching tag opened.
                    attributes = attributesStack.removeLast();
                    String bg = null;
                    String fg = null;
                    String border = null;
                    if (attributes != null) {
                        // Keys are looked up lower-cased, so ATTR_BG_COLOR becomes bg_color.
                        bg = attributes.getValue(TalnolorTag.ATTR_BG_COLOR.toLowerCase(Locale.getDefault()));
                        fg = attributes.getValue(TalnolorTag.ATTR_FG_COLOR.toLowerCase(Locale.getDefault()));
                        border = attributes.getValue(TalnolorTag.ATTR_BORDER_COLOR.toLowerCase(Locale.getDefault()));
                        backgroundResource = attributes.getValue(TalnolorTag.ATTR_BG_RESOURCE.toLowerCase(Locale.getDefault()));
                    }

                    // Values must be decimal int text, or parseInt throws NumberFormatException
                    // out of handleTag; a missing attribute leaves the field unchanged.
                    if (bg != null) bgColor = Integer.parseInt(bg);
                    if (fg != null) fgColor = Integer.parseInt(fg);
                    // A foreground of 0 counts as unset and is replaced by the
                    // haf_product_signet_text colour.
                    if (fgColor == 0) {
                        fgColor = Signets.Colors.getColor(context, R.color.haf_product_signet_text);
                    }
                    if (border != null) borderColor = Integer.parseInt(border);

                    SignetDrawable.Builder signetDrawableBuilder = new SignetDrawable.Builder(context);
                    signetDrawableBuilder.setColors(bgColor, fgColor, borderColor);
                    signetDrawableBuilder.backgroundResource = backgroundResource;
                    int marginTop = context.getResources().getDimensionPixelSize(R.dimen.haf_product_signet_margin_top);
                    int marginRight = context.getResources().getDimensionPixelSize(R.dimen.haf_product_signet_margin_right);
                    signetDrawableBuilder.marginTop = marginTop;
                    signetDrawableBuilder.marginLeft = 0;
                    signetDrawableBuilder.marginRight = marginRight;
                    signetDrawableBuilder.marginBottom = 0;
                    SignetDrawable.Highlight highlighter = null;
                    if (inHighlight) {
                        // the enclosing highlight tag is consumed together with the signet
                        attributes = attributesStack.removeLast();
                        int sc = 0;
                        int sf = 0;
                        String sbg = null;
                        String sfg = null;
                        if (attributes != null) {
                            sbg = attributes.getValue(TalnolorTag.ATTR_BG_COLOR.toLowerCase(Locale.getDefault()));
                            sfg = attributes.getValue(TalnolorTag.ATTR_FG_COLOR.toLowerCase(Locale.getDefault()));
                        }
                        if (sbg != null) sc = Integer.parseInt(sbg);
                        if (sfg != null) sf = Integer.parseInt(sfg);
                        highlighter = new SignetDrawable.Highlight(context, sc, sf);
                        // This drops the signet's own start, so the span below begins at the
                        // highlight's start; with stacks [0 for the highlight, 4 for the signet],
                        // 4 is removed and the span starts at 0.
                        startPositions.removeLast();
                    }
                    BadgeSpan span = new BadgeSpan(context, signetDrawableBuilder, highlighter);
                    int start = startPositions.removeLast();
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the
                    // badge; for start 4 and output "Bus 12" the span covers 4 to 6.
                    output.setSpan(span, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
