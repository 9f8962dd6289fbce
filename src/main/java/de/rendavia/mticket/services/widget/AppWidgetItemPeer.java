/*
 * Maps AppWidgetItem objects to rows of the widgetitem SQLite table for the generic NextSqlitePeer
 * base. Its overrides supply the table name, key column and column list. They also turn an item
 * into ContentValues, accept the row id after an insert, write key filters into a query builder,
 * and rebuild an item from a cursor row.
 */
package de.rendavia.mticket.services.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import de.rendavia.mticket.model.widget.AppWidgetItem;
import de.rendavia.mticket.peer.NextSqlitePeer;

import java.util.List;

public class AppWidgetItemPeer extends NextSqlitePeer<AppWidgetItem> {
    /**
     * Id of an item that has no row yet; such items leave the id column out of their values, and
     * insertedId later stores the row id the insert produced.
     */
    public static final long NO_ID = -1;

    public static final String TABLE_NAME = "widgetitem";

    public static final String COLUMN_ID = "_ID";

    public static final String COLUMN_POSITION = "position";

    public static final String COLUMN_STATE = "state";

    public static final String COLUMN_TYPE = "type";

    public static final String COLUMN_OBJECT_IDENTIFIER = "object_identifier";

    public static final String COLUMN_PRICE = "price";

    public static final String COLUMN_TITLE = "title";

    public static final String COLUMN_SUBTITLE = "subtitle";

    public static final String COLUMN_LOCNAME = "locname";

    public static final String COLUMN_DATA = "data";

    public static final String[] ALL_COLUMNS = {
            COLUMN_ID,
            COLUMN_POSITION,
            COLUMN_STATE,
            COLUMN_TYPE,
            COLUMN_OBJECT_IDENTIFIER,
            COLUMN_PRICE,
            COLUMN_TITLE,
            COLUMN_SUBTITLE,
            COLUMN_LOCNAME,
            COLUMN_DATA,
    };

    public AppWidgetItemPeer(@NonNull Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryKeyColumn() {
        return COLUMN_ID;
    }

    @Override
    public String[] getAllColumns() {
        return ALL_COLUMNS;
    }

    @Override
    public void addItemValues(@NonNull ContentValues values, @NonNull AppWidgetItem item) {
        if (item.getId() != NO_ID) {
            values.put(COLUMN_ID, item.getId());
        }
        values.put(COLUMN_POSITION, item.getPosition());
        values.put(COLUMN_STATE, item.getState());
        values.put(COLUMN_TYPE, item.getType());
        // TYPE_FAVORITE stores the favorite id and TYPE_PERSONAL_TOPSELLER the personal top seller id. Any other type
        // stores the product identifier as JSON, so that branch needs a non-null product
        // identifier.
        if (item.getType() == AppWidgetItem.TYPE_FAVORITE) {
            // favorite entry
            values.put(COLUMN_OBJECT_IDENTIFIER, item.getFavoriteId());
        } else if (item.getType() == AppWidgetItem.TYPE_PERSONAL_TOPSELLER) {
            // personal top seller entry
            values.put(COLUMN_OBJECT_IDENTIFIER, item.getPersonalTopSellerId());
        } else {
            values.put(COLUMN_OBJECT_IDENTIFIER, item.getProductIdentifier().getSerializedJsonString());
        }
        values.put(COLUMN_PRICE, item.getPrice());
        values.put(COLUMN_TITLE, item.getTitle());
        values.put(COLUMN_SUBTITLE, item.getSubtitle());
        values.put(COLUMN_DATA, item.getDataString());
    }

    @Override
    public void insertedId(@NonNull AppWidgetItem item, long id) {
        // Replaces NO_ID with the real key so that later key filters built from getId match the
        // new row.
        item.setId(id);
    }

    @Override
    public String[] appendPrimaryKeyList(@NonNull StringBuilder builder, @NonNull List<AppWidgetItem> list) {
        // Writes the ids as a comma list, e.g. items with ids 4 and 9 give 4,9 once the trailing
        // comma is cut. The list must not be empty, since the cut always removes one character.
        for (AppWidgetItem product : list) {
            builder.append(product.getId());
            builder.append(",");
        }
        builder.setLength(builder.length() - 1);
        // No bind arguments are returned because the ids are written into the text itself.
        return null;
    }

    @Override
    public String[] appendPrimaryKeyValue(@NonNull StringBuilder builder, @NonNull AppWidgetItem item) {
        // Same key format as the list version for a single item: its numeric id written as text.
        builder.append(item.getId());
        return null;
    }

    @Override
    public String[] appendConstraints(@NonNull StringBuilder builder) {
        // No extra filter or default column values apply to this table, so both constraint hooks
        // add nothing.
        return null;
    }

    @Override
    public void addConstraints(@NonNull ContentValues values) {
    }

    @Override
    @NonNull
    public AppWidgetItem createItem(@NonNull Cursor cursor) {
        return AppWidgetItem.fromCursor(cursor);
    }

}
