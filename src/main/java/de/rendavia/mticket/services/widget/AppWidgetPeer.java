package de.rendavia.mticket.services.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.widget.AppWidgetData;
import de.rendavia.mticket.peer.NextSqlitePeer;

import java.util.Collections;
import java.util.List;

public class AppWidgetPeer extends NextSqlitePeer<AppWidgetData> {

    private static final String TAG = "AppWidgetPeer";

    public static final String TABLE_NAME = "appwidget";

    public static final String COLUMN_WIDGET_ID = "widget_id";

    public static final String COLUMN_WIDTH = "width";

    public static final String COLUMN_HEIGHT = "height";

    public static final String COLUMN_TYPE = "type";

    public static final String[] ALL_COLUMNS = {
            COLUMN_WIDGET_ID,
            COLUMN_WIDTH,
            COLUMN_HEIGHT,
            COLUMN_TYPE,
    };

    public AppWidgetPeer(@NonNull Context context) {
        super(context);
    }

    public AppWidgetPeer(@NonNull Context context, @NonNull DatabaseProvider databaseProvider) {
        super(context, databaseProvider);
    }

    @Override
    public void addItemValues(@NonNull ContentValues values, @NonNull AppWidgetData data) {
        values.put(COLUMN_WIDGET_ID, data.getWidgetId());
        values.put(COLUMN_WIDTH, data.getWidth());
        values.put(COLUMN_HEIGHT, data.getHeight());
        values.put(COLUMN_TYPE, data.getType());
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumn() {
        // The platform widget id is the key, so one row is kept per widget.
        return COLUMN_WIDGET_ID;
    }

    @Override
    public String[] getAllColumns() {
        return ALL_COLUMNS;
    }

    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder builder, @NonNull List<AppWidgetData> list) {
        for (AppWidgetData widget : list) {
            builder.append(widget.getWidgetId());
            builder.append(",");
        }
        builder.setLength(builder.length() - 1);
        return null;
    }

    @Override
    public String[] appendPrimaryKeyValue(@NonNull StringBuilder builder, @NonNull AppWidgetData data) {
        builder.append(data.getWidgetId());
        return null;
    }

    @Override
    public String[] appendConstraints(@NonNull StringBuilder builder) {
        return null;
    }

    @Override
    public void addConstraints(@NonNull ContentValues values) {
    }

    @Override
    @NonNull
    public AppWidgetData createItem(@NonNull Cursor cursor) {
        return AppWidgetData.fromCursor(cursor);
    }

    /**
     * Queries all saved widgets of a given type from the database
     *
     * @param type the type to filter for
     * @return the list of item widgets. May be empty.
     */
    @NonNull
    public List<AppWidgetData> queryByType(int type) {
        // The integer type is written into the clause directly, with no selection arguments.
        return queryList(COLUMN_TYPE + " == " + type, null, null);
    }

    /**
     * Queries the list of given widget identifiers from the database
     *
     * @param ids the ids to query
     * @return the list of item widgets. May be empty.
     */
    @NonNull
    public List<AppWidgetData> queryByIds(@NonNull int[] ids) {
        // With no ids, appendIdList would remove the "(" and leave "widget_id IN )", so it returns
        // early instead.
        if (ids.length <= 0) {
            return Collections.emptyList();
        }
        final StringBuilder query = new StringBuilder();
        query.append(COLUMN_WIDGET_ID);
        query.append(" IN ");
        appendIdList(query, ids);
        return queryList(query.toString(), null, null);
    }

    private void appendIdList(@NonNull StringBuilder builder, int[] ids) {
        builder.append("(");
        for (int id : ids) {
            builder.append(id);
            builder.append(",");
        }
        // Replaces the trailing comma, and the bracket closes the list, so ids {3, 5} give
        // "(3,5)". An empty array would remove the opening bracket.
        builder.setLength(builder.length() - 1);
        builder.append(")");
    }

    /**
     * Queries a widget specified by its android widget identifier from the database
     *
     * @param widgetId the id to query
     * @return the {@link AppWidgetData} if available, else null
     */
    @Nullable
    public AppWidgetData queryById(int widgetId) {
        final StringBuilder query = new StringBuilder();
        query.append(COLUMN_WIDGET_ID);
        query.append(" == ");
        query.append(widgetId);
        final String select = query.toString();
        // At most one row can match, since widget_id is the primary key.
        final String limit = "1";
        // try-with-resources closes the cursor on every path, including the early return of a
        // found row.
        try (Cursor cursor = getDatabaseProvider().getReadableDatabase().query(TABLE_NAME, ALL_COLUMNS, select, null, null, null, null, limit)) {
            if (cursor.moveToFirst()) {
                return AppWidgetData.fromCursor(cursor);
            }
        }
        return null;
    }

    /**
     * Deletes the widgets for the given ids from the database
     *
     * @param ids      the ids to delete
     * @param notEqual determines whether all ids not equals the given ones should be deleted
     * @return the number of deleted rows
     */
    public int deleteByIds(int[] ids, boolean notEqual) {
        // Empty ids delete nothing even when notEqual is true. "NOT IN" over no ids would
        // otherwise be expected to match every row.
        if (ids.length <= 0) {
            return 0;
        }
        final StringBuilder constraint = new StringBuilder();
        constraint.append(COLUMN_WIDGET_ID);
        // With notEqual true, every widget whose id is not listed is removed, for example to drop
        // rows the platform no longer reports.
        if (notEqual) {
            constraint.append(" NOT IN ");
        } else {
            constraint.append(" IN ");
        }
        appendIdList(constraint, ids);
        return getDatabaseProvider().getWritableDatabase().delete(TABLE_NAME, constraint.toString(), null);
    }
}
