/*
 * Builds the display pieces of one station board row that groups several StationBoardItems: time
 * strip, direction, platform, product bitmap, realtime icon and a description text. Single-value
 * accessors read the item from getCurrentItem, which is the selected item or else the first.
 * buildItemsText runs every item through buildTimeText and loadMessageIcons. isDeparture decides
 * throughout whether a Stop's departure or arrival fields are used. buildItemsText sets
 * hasMessages when any item has message icons, and buildDescription calls it, then reads and
 * clears the flag.
 */
package talnolor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;
import de.talnolor.utils.GeneralStationTableUtils;
import de.talnolor.utils.TalnolorTextUtils;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StringUtils;

import java.util.ArrayList;

public class StationBoardRow {
    public ArrayList<StationBoardItem> items = new ArrayList<>();
    public boolean isDeparture = true;
    public final Context context;
    /**
     * A selectedIndex outside 0..items.size()-1 makes getCurrentItem fall back to item 0 and bolds
     * no time text.
     */
    public int selectedIndex;
    public int maxIconHeight;
    /**
     * Edge length in pixels of the square bounds given to every message icon.
     */
    public final int attributeIconHeight;
    public boolean showCountdown;
    public final RealtimeFormatter realtimeFormatter;
    public boolean hasMessages = false;
    public boolean showPlatform;
    /**
     * Appended unchanged to the end of the description when not null.
     */
    public CharSequence footerText;
    /**
     * Day the items are compared against; an item not on it gets the not-on-day symbol after its
     * time.
     */
    public Timestamp2 referenceDate;

    public StationBoardRow(Context context) {
        super();
        this.context = context;
        this.maxIconHeight = context.getResources().getDimensionPixelSize(R.dimen.haf_stationtable_prodicon_maxheight);
        this.attributeIconHeight = GeneralStationTableUtils.getAttributIconHeight(context);
        this.realtimeFormatter = new RealtimeFormatter(context);
        // One formatter serves all items; buildTimeText changes its countdown reference day for
        // each item before formatting.
        this.realtimeFormatter.setShowCancelation(true);
        this.realtimeFormatter.setRtIconResId(R.drawable.haf_rt_stboard);
    }

    public CharSequence getDirection() {
        StationBoardItem currentItem = getCurrentItem();
        if (currentItem == null) {
            return null;
        }

        Journey journey = currentItem.getJourney();
        return StringUtils.getJourneyDirection(context, journey, isDeparture);
    }

    /**
     * Overridable hooks; this base row sets no truncation mode and no line limit.
     */
    public TextUtils.TruncateAt getEllipsize() {
        return null;
    }

    public int getMaxLines() {
        return Integer.MAX_VALUE;
    }

    /**
     * Also the key for the message lookup in loadMessageIcons, so overriding it changes which
     * messages become icons.
     */
    public String getLogTag() {
        return "StationBoardJourneyInfo";
    }

    public final SpannableStringBuilder buildDescription() {

        // Every occurrence of this minutes string in the items text is later replaced by the
        // description word, with a space on each side.
        String minutesString = context.getString(R.string.haf_format_stationlist_minuten);
        String minutesValueReplacement = " " + context.getString(R.string.haf_descr_stationlist_minuten) + " ";

        StationBoardItem currentItem = getCurrentItem();
        if (currentItem == null) {
            return null;
        }

        Stop stop = currentItem.getStop();
        String timeText = StationTableDescriptions.getTimeText(context, currentItem.getStop().location, currentItem);
        String directionText = StationTableDescriptions.getDirectionText(context, currentItem.getJourney(), isDeparture);

        String platformText = "";
        // getPlatformText can return null; TextUtils.isEmpty treats null as empty, so then no
        // platform phrase is added.
        if (!TextUtils.isEmpty(getPlatformText())) {
            platformText = StringUtils.getPlatformDescription(context, stop, isDeparture) + " ";
        }

        String platformChangeText = "";
        if (stop.arrivalPlatformChanged || stop.departurePlatformChanged) {
            platformChangeText = context.getString(R.string.haf_descr_conn_connection_platform_changed);
        }

        String departureStationText = getDepartureStationText();

        String directionWordText = context.getString(isDeparture ? R.string.haf_descr_stationlist_departures : R.string.haf_descr_stationlist_arrivals);
        // A null paint skips width fitting, so every item goes into the description, and
        // hasMessages is set if any of them has icons.
        SpannableStringBuilder builder = buildItemsText(null, 0);
        String descriptionItemsPart = builder.toString().replace(minutesString, minutesValueReplacement);

        // Format arguments in order: time, direction, platform plus platform-change text, station,
        // arrivals/departures word, items text.
        SpannableStringBuilder result = new SpannableStringBuilder(context.getResources().getString(R.string.haf_descr_stationtable_product_entry, timeText, directionText, StringConcatTail.finish(StringConcat.begin(platformText, " "), platformChangeText, " "), departureStationText, directionWordText, descriptionItemsPart));

        if (stop.departureCanceled || stop.arrivalCanceled) {
            result.append(context.getString(R.string.haf_descr_conn_connection_canceled));
        }
        if (this.footerText != null) {
            result.append(this.footerText);
        }

        // Cleared after use, so a later description only gets the message note if buildItemsText
        // finds icons again.
        if (hasMessages) {
            result.append(context.getString(R.string.haf_descr_messaging_compact));
            hasMessages = false;
        }

        return result;

    }

    public final void setShowCountdown(boolean showCountdown) {
        // Only a real change reconfigures the formatter; since showCountdown starts false, passing
        // false to a new row changes nothing, including the delay color.
        if (this.showCountdown != showCountdown) {
            this.showCountdown = showCountdown;
            if (showCountdown) {
                // show countdown
                realtimeFormatter.setDelayedTimeFormat(MainConfig.DelayedTimeFormat.REAL_ICON);
            } else {
                // show normal time
                realtimeFormatter.setDelayedTimeFormat(MainConfig.instance.getDelayedTimeFormat());
                realtimeFormatter.setDelayColorResource("stationtable");
            }
        }
    }

    public final SpannableStringBuilder buildTimeText(StationBoardItem item, int itemIndex) {
        Stop stop = item.getStop();
        // The same isDeparture choice picks the planned time, realtime, realtime flag, cancel flag
        // and color.
        int time = TimeUtils2.toInt(isDeparture ? stop.departureTime : stop.arrivalTime);
        int rtTime = TimeUtils2.toInt(isDeparture ? stop.departureTimeRt : stop.arrivalTimeRt);
        boolean isRealtime = isDeparture ? stop.departureRealtime : stop.arrivalRealtime;
        boolean isCanceled = isDeparture ? stop.departureCanceled : stop.arrivalCanceled;
        RealtimeColor color = isDeparture ? stop.departureColor : stop.arrivalColor;

        // Countdowns are measured from the item's own date, so the shared formatter is updated for
        // every item.
        int countdownReferenceDays = DateTimeUtils2.toTimestamp(item.getDate()).getDays();
        realtimeFormatter.setCountdownReferenceDays(countdownReferenceDays);

        Spannable formatResult;
        if (showCountdown) {
            formatResult = realtimeFormatter.getFormattedCountdown(time, rtTime, isRealtime, isCanceled, color);
        } else {
            formatResult = realtimeFormatter.getFormattedTime(time, rtTime, isRealtime, isCanceled, color);
        }


        SpannableStringBuilder publicTransportText = new SpannableStringBuilder(formatResult);

        // highlight the selected item
        if (selectedIndex >= 0 && selectedIndex < items.size() && itemIndex == selectedIndex) {
            // Reached only when selectedIndex is in range and equals this item's index, so a stale
            // or negative selectedIndex bolds nothing.
            publicTransportText.setSpan(new StyleSpan(Typeface.BOLD), 0, publicTransportText.length(), 0);
        }
        String notOnSameDayText = "";
        if (!GeneralStationTableUtils.isOnDay(item, this.referenceDate, isDeparture)) {
            notOnSameDayText = GeneralStationTableUtils.getIsNotOnDaySymbol(context);
        }
        publicTransportText.append(notOnSameDayText);
        return publicTransportText;
    }

    /**
     * Items after the first get five leading spaces. With a paint, items are added while the
     * running width stays within maxWidth, and the loop stops at the first one that doesn't fit;
     * e.g. maxWidth 100 and widths 40, 50, 30 keep the first two (90) and stop at 120. A first
     * item wider than maxWidth gives an empty result.
     */
    public final SpannableStringBuilder buildItemsText(TextPaint paint, int maxWidth) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        int width = 0;
        SpannableStringBuilder timeLeaderText = new SpannableStringBuilder("     ");

        for (int i = 0; i < items.size(); i++) {
            SpannableStringBuilder partItemText = new SpannableStringBuilder();
            if (i != 0) {
                partItemText.append(timeLeaderText);
            }

            StationBoardItem item = items.get(i);
            // Icons are loaded before the width check, so an item that is then cut off can still
            // set hasMessages.
            ArrayList<Drawable> messageIcons = loadMessageIcons(item);

            partItemText.append(TalnolorTextUtils.getTextWithImages(buildTimeText(item, i), messageIcons));
            if (messageIcons.size() != 0) {
                hasMessages = true;
            }
            if (paint != null) {
                float currentTextWidth = Layout.getDesiredWidth(partItemText, paint) + width;
                if (currentTextWidth <= maxWidth) {
                    // The running width is truncated to an int after each accepted item.
                    width = (int) currentTextWidth;
                    result.append(partItemText);
                } else {
                    break;
                }
            } else {
                result.append(partItemText);
            }
        }

        return result;
    }

    /**
     * Looks up messages under getLogTag, keeps those that ListFilter matches for the item's stop,
     * and maps each to an icon sized attributeIconHeight square for inline text.
     */
    public final ArrayList<Drawable> loadMessageIcons(StationBoardItem item) {
        ArrayList<Drawable> result;

        MessageRepository repo = MessageRepository.getInstance(context);
        ListFilter filter = new ListFilter(repo.getMessagesFor(getLogTag()));
        ArrayList<HafMessage> messages = filter.filter(item.getStop());

        result = new ArrayList<>(messages.size());
        for (HafMessage message : messages) {
            Drawable icon = ImageUtils.getMessageIconByType(context, message);
            result.add(icon);
        }

        for (Drawable icon : result) {
            icon.setBounds(0, 0, attributeIconHeight, attributeIconHeight);
        }

        return result;
    }

    public final int getIconResource() {
        StationBoardItem currentItem = getCurrentItem();
        if (currentItem == null) {
            return 0;
        }

        Stop stop = currentItem.getStop();
        int resId = 0;
        // Only the realtime time is checked; a negative value means no realtime data, so no icon
        // is shown.
        int time = TimeUtils2.toInt(isDeparture ? stop.departureTimeRt : stop.arrivalTimeRt);

        if (time < 0) { // no realtime data
            resId = 0;
        } else {
            // Countdown mode always shows the realtime icon; otherwise it appears only when the
            // configured delayed-time format is REAL_ICON.
            if (showCountdown) {
                resId = R.drawable.haf_rt_stboard;
            } else
            {
                MainConfig.DelayedTimeFormat delayedTimeFormat = MainConfig.instance.getDelayedTimeFormat();
                if (delayedTimeFormat == MainConfig.DelayedTimeFormat.REAL_ICON) {
                    resId = R.drawable.haf_rt_stboard;
                }
            }
        }

        return resId;
    }

    public final String getPlatformText() {
        StationBoardItem currentItem = getCurrentItem();
        if (currentItem == null) {
            return null;
        }

        Stop stop = currentItem.getStop();
        Platform currentPlatform = isDeparture ? stop.departurePlatform : stop.arrivalPlatform;
        return StringUtils.formatPlatform(context, currentPlatform, R.string.haf_descr_platform);
    }

    /**
     * With no current item the normal text color is used.
     */
    public final int getPlatformColor() {
        StationBoardItem currentItem = getCurrentItem();
        boolean isChanged = false;
        if (currentItem != null) {
            Stop stop = currentItem.getStop();
            isChanged = isDeparture ? stop.departurePlatformChanged : stop.arrivalPlatformChanged;
        }
        int colorResource = isChanged ? R.color.haf_platform_changed : R.color.haf_text_normal;
        return Signets.ColorLookup.getColor(context, colorResource);
    }

    public final Bitmap getProductBitmap() {
        StationBoardItem currentItem = getCurrentItem();
        if (currentItem == null) {
            return null;
        }

        ProductResourceProvider resourceProvider = new ProductResourceProvider(context, currentItem.getJourney());
        // Bitmap height is capped at the product icon maximum read in the constructor.
        return resourceProvider.getBitmap(maxIconHeight);
    }

    /**
     * Null with no items; otherwise the stop's station name inside the departure or arrival phrase
     * that isDeparture picks.
     */
    public final String getDepartureStationText() {
        StationBoardItem currentItem = getCurrentItem();
        if (currentItem == null) {
            return null;
        }

        Stop stop = currentItem.getStop();
        String stationText = stop.location.name;

        Resources res = context.getResources();
        String format;
        if (isDeparture) {
            format = res.getString(R.string.haf_descr_departure_station, stationText);
        } else {
            format = res.getString(R.string.haf_descr_arrival_station, stationText);
        }

        return format;
    }

    /**
     * With three items, a selectedIndex of 5 or -1 returns items.get(0); an empty list returns
     * null, which every accessor above checks.
     */
    public final StationBoardItem getCurrentItem() {
        if (items.isEmpty()) {
            return null;
        }

        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            return items.get(selectedIndex);
        } else {
            return items.get(0);
        }
    }

}
