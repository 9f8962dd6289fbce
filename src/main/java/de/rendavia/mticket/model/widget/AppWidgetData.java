/*
 * Holds the id, size and type of one app widget, usually read from a database row by fromCursor.
 * The id and type are fixed when the object is built, while width and height can be changed later
 * through their setters.
 */
package de.rendavia.mticket.model.widget;

import android.database.Cursor;

import de.rendavia.mticket.model.BaseModel;

public class AppWidgetData extends BaseModel {

    /**
     * Reads the cursor's current row by column name, so the cursor must already be positioned on a
     * row that has widget_id, width, height and type columns.
     */
    public static AppWidgetData fromCursor(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("widget_id"));
        int width = cursor.getInt(cursor.getColumnIndex("width"));
        int height = cursor.getInt(cursor.getColumnIndex("height"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));

        return new AppWidgetData(id, width, height, type);
    }

    private final int mWidgetId;
    private int mHeight;
    private int mWidth;
    private final int mType;

    /**
     * The constructor takes width before height, which is the reverse of the field declaration
     * order, so callers must pass the arguments in this order.
     */
    public AppWidgetData(int widgetId, int width, int height, int type) {
        this.mWidgetId = widgetId;
        this.mWidth = width;
        this.mHeight = height;
        this.mType = type;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getType() {
        return mType;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
