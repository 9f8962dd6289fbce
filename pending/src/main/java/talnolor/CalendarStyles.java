/*
 * Reads the MaterialCalendar attributes from the style that the theme's materialCalendarStyle
 * attribute points to. Each day and year style reference becomes a CalendarItemStyle, and the
 * range fill color becomes a Paint. Everything is read once in the constructor into final fields,
 * so a different theme needs a new instance.
 */
package talnolor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import com.google.android.material.R;

/**
 * Loads the calendar day and year styles from the current theme.
 */
public final class CalendarStyles {

    /**
     * Set from the default color of the rangeFillColor list, so any state-specific colors in that
     * list are not applied to the paint.
     */
    public final Paint rangePaint;
    public final CalendarItemStyle daySelectedStyle;
    public final CalendarItemStyle dayTodayStyle;
    public final CalendarItemStyle dayInvalidStyle;
    public final CalendarItemStyle dayStyle;
    public final CalendarItemStyle yearStyle;
    public final CalendarItemStyle yearTodayStyle;
    public final CalendarItemStyle yearSelectedStyle;

    public CalendarStyles(Context context) {
        int calendarStyle = com.google.android.material.R.attr.materialCalendarStyle;
        // The .data of the resolved typed value is the style resource id, so the attributes come
        // from that style rather than from the theme itself.
        TypedArray calendar = context.obtainStyledAttributes(MaterialAttributes.resolveTypedValueOrThrow(context, com.google.android.material.datepicker.c.class.getCanonicalName(), calendarStyle).data, R.styleable.MaterialCalendar);

        // When an attribute is missing, resource id 0 is passed to fromStyle unchanged.
        int dayStyleResId = calendar.getResourceId(R.styleable.MaterialCalendar_dayStyle, 0);
        dayStyle = CalendarItemStyle.fromStyle(dayStyleResId, context);

        int dayInvalidStyleResId = calendar.getResourceId(R.styleable.MaterialCalendar_dayInvalidStyle, 0);
        dayInvalidStyle = CalendarItemStyle.fromStyle(dayInvalidStyleResId, context);

        int daySelectedStyleResId = calendar.getResourceId(R.styleable.MaterialCalendar_daySelectedStyle, 0);
        daySelectedStyle = CalendarItemStyle.fromStyle(daySelectedStyleResId, context);

        int dayTodayStyleResId = calendar.getResourceId(R.styleable.MaterialCalendar_dayTodayStyle, 0);
        dayTodayStyle = CalendarItemStyle.fromStyle(dayTodayStyleResId, context);

        // Read while the TypedArray is still open; it only becomes rangePaint after the year
        // styles are loaded.
        ColorStateList rangeFillColorStateList = MaterialResources.getColorStateList(context, calendar, R.styleable.MaterialCalendar_rangeFillColor);

        int yearStyleResId = calendar.getResourceId(R.styleable.MaterialCalendar_yearStyle, 0);
        yearStyle = CalendarItemStyle.fromStyle(yearStyleResId, context);

        int yearSelectedStyleResId = calendar.getResourceId(R.styleable.MaterialCalendar_yearSelectedStyle, 0);
        yearSelectedStyle = CalendarItemStyle.fromStyle(yearSelectedStyleResId, context);

        int yearTodayStyleResId = calendar.getResourceId(R.styleable.MaterialCalendar_yearTodayStyle, 0);
        yearTodayStyle = CalendarItemStyle.fromStyle(yearTodayStyleResId, context);

        rangePaint = new Paint();
        rangePaint.setColor(rangeFillColorStateList.getDefaultColor());

        // Must stay last, because every getResourceId and getColorStateList call above needs the
        // array before it is recycled.
        calendar.recycle();
    }

}
