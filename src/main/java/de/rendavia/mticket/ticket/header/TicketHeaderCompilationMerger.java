/*
 * Supplies the header layout for a ticket and merges a child header compilation with its parent.
 * getTicketHeader returns the template's own header when it has a non-empty one. Otherwise it logs
 * an error, stores a ticket_display_failure log message with the purchase id, and builds a
 * fallback from theme colors and ticket meta. mergeCompilation combines two compilations area by
 * area, and a child area marked as inheritance takes the parent's content. The class only has
 * static methods and cannot be instantiated.
 */
package de.rendavia.mticket.ticket.header;

import android.content.Context;

import de.rendavia.mticket.common.GraphicUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.LogMessageRepositoryWrapper;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.KeyValueParam;
import de.rendavia.mticket.model.log.LogMessage;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.BaseTicketTemplate;
import de.rendavia.mticket.model.ticket.TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeaderCompilation;
import de.rendavia.mticket.model.ticket.TicketHeaderContentAnalogClock;
import de.rendavia.mticket.model.ticket.TicketHeaderContentColor;
import de.rendavia.mticket.model.ticket.TicketHeaderContentImage;
import de.rendavia.mticket.model.ticket.TicketHeaderContentInheritance;
import de.rendavia.mticket.model.ticket.TicketHeaderContentText;
import de.tickeos.mobile.android.R;

/**
 * <p>
 * This class merges two TicketHeaderCompilations by applying all available inherited
 * content from the parent to the child.
 * </p>
 */
public final class TicketHeaderCompilationMerger {

    private static final String TAG = "TicketHeaderCompilationMerger";
    private static final String CODE_TICKET_DISPLAY_FAILURE = "ticket_display_failure";

    private TicketHeaderCompilationMerger() {
    }

    /**
     * Resolves a theme color attribute of the given context to an int and converts it to the
     * string form the header content classes take.
     */
    private static String getColorString(Context context, int attrId) {

        int color = EosViewUtils.getThemeColor(context, attrId);
        return GraphicUtils.convertColorToString(color);
    }

    private static TicketHeader getFallbackTicketHeader(Context context,
                                                        BaseTicketMeta ticketMeta,
                                                        BaseTicketTemplate ticketTemplate) {

        TicketHeader ticketHeader = new TicketHeader();

        // Background and text colors come from the current theme's action bar attributes, so the
        // fallback follows the app theme.
        String eosUpActivityBackground = getColorString(context,
                R.attr.eos_ms_tickeos_actionbar_background);
        String eosUpActivityText = getColorString(context,
                R.attr.eos_ms_tickeos_actionbar_text);

        // The global compilation fills the background, the title on top, the description at the
        // bottom and a white clock on the right.
        TicketHeaderCompilation bothCompilation = new TicketHeaderCompilation();

        final TicketHeaderContentColor background = new TicketHeaderContentColor();
        background.setColor(eosUpActivityBackground);
        bothCompilation.setBackground(background);

        TicketHeaderContentText topText = new TicketHeaderContentText();
        topText.setText(ticketMeta.getTitle());
        topText.setColor(eosUpActivityText);
        // The title is drawn at size 19 and bold; the description below it uses size 16, italic
        // and not bold.
        topText.setSize(19);
        topText.setBold(true);
        bothCompilation.setTop(topText);

        TicketHeaderContentText bottomText = new TicketHeaderContentText();
        bottomText.setText(ticketMeta.getDescription());
        bottomText.setColor(eosUpActivityText);
        bottomText.setSize(16);
        bottomText.setBold(false);
        bottomText.setItalic(true);
        bothCompilation.setBottom(bottomText);

        TicketHeaderContentAnalogClock analogClock = new TicketHeaderContentAnalogClock();
        analogClock.setColor("#FFFFFF");
        bothCompilation.setRight(analogClock);

        // A logo goes on the left only when the template's images contain the "logo" key. The
        // content holds only that key, and the image is looked up by it. Without the key the left
        // area stays unset.
        if (ticketTemplate != null && ticketTemplate.getContent() != null
                && ticketTemplate.getContent().getImages().containsKey("logo")) {
            TicketHeaderContentImage logoImage = new TicketHeaderContentImage();
            logoImage.setKey("logo");
            bothCompilation.setLeft(logoImage);
        }

        ticketHeader.setGlobalCompilation(bothCompilation);

        // The warn compilation sets only a red clock on the right and leaves its other areas
        // unset.
        TicketHeaderCompilation warnCompilation = new TicketHeaderCompilation();
        TicketHeaderContentAnalogClock warnAnalogClock = new TicketHeaderContentAnalogClock();
        warnAnalogClock.setColor("#FF0000");
        warnCompilation.setRight(warnAnalogClock);
        ticketHeader.setWarnCompilation(warnCompilation);

        // The future compilation leaves the right area empty.
        TicketHeaderCompilation futureCompilation = new TicketHeaderCompilation();
        futureCompilation.setRight(null);
        ticketHeader.setFutureCompilation(futureCompilation);

        return ticketHeader;
    }

    public static TicketHeader getTicketHeader(Context context,
                                               BaseTicketMeta ticketMeta,
                                               BaseTicketTemplate ticketTemplate) {

        // Each getter in the chain is checked, so a missing template, missing content, missing
        // header or an empty header all lead to the fallback.
        if (ticketTemplate != null
                && ticketTemplate.getContent() != null
                && ticketTemplate.getContent().getHeader() != null
                && !ticketTemplate.getContent().getHeader().isEmpty()) {
            //noinspection ConstantConditions
            return (TicketHeader) ticketTemplate.getContent().getHeader();
        }

        // ticketMeta is dereferenced from here on, so it must be non-null whenever the template
        // has no usable header.
        String msg = "TicketHeader for Ticket " + ticketMeta.getPurchaseId() +
                " is null or empty. Using fallback header";
        LogCat.e(TAG, "getTicketHeader(): " + msg);

        // Besides the log line, the failure is stored through the log message repository with the
        // purchase id as the ticket_id parameter.
        LogMessage log = new LogMessage(CODE_TICKET_DISPLAY_FAILURE, msg,
                new KeyValueParam("ticket_id", ticketMeta.getPurchaseId()));
        new LogMessageRepositoryWrapper(context).insertLogMessage(log);

        return getFallbackTicketHeader(context, ticketMeta, ticketTemplate);
    }

    /**
     * Builds a new compilation from the five areas. For example, a child with an inheritance
     * background and its own top text yields the parent's background and the child's top text, and
     * the other areas follow the same rule.
     */
    public static TicketHeaderCompilation mergeCompilation(TicketHeaderCompilation parent,
                                                           TicketHeaderCompilation child) {
        TicketHeaderCompilation merged = new TicketHeaderCompilation();

        // If only the parent is null, an empty compilation is returned
        if (parent != null && child != null) {
            // Take the child's content unless it inherits the content from the parent.
            if (child.getBackground() instanceof TicketHeaderContentInheritance) {
                merged.setBackground(parent.getBackground());
            } else {
                merged.setBackground(child.getBackground());
            }

            if (child.getLeft() instanceof TicketHeaderContentInheritance) {
                merged.setLeft(parent.getLeft());
            } else {
                merged.setLeft(child.getLeft());
            }

            if (child.getTop() instanceof TicketHeaderContentInheritance) {
                merged.setTop(parent.getTop());
            } else {
                merged.setTop(child.getTop());
            }

            if (child.getBottom() instanceof TicketHeaderContentInheritance) {
                merged.setBottom(parent.getBottom());
            } else {
                merged.setBottom(child.getBottom());
            }

            if (child.getRight() instanceof TicketHeaderContentInheritance) {
                merged.setRight(parent.getRight());
            } else {
                merged.setRight(child.getRight());
            }
        } else if (parent != null) {
            // With a null child the parent object itself is returned, not a new compilation.
            return parent;
        }

        return merged;
    }
}
