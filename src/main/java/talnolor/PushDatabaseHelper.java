package talnolor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * SQLite database helper for the push channels.
 */
public final class PushDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Columns of the "channels" table.
     */
    private static final String[] TABLE_COLUMNS = new String[]{
            "id TEXT PRIMARY KEY",
            "name TEXT NOT NULL",
            "address TEXT",
            "active INTEGER",
            "type TEXT NOT NULL",
            "subscription_types TEXT NOT NULL",
            "language TEXT",
            "options TEXT",
    };

    /**
     * Version of the database schema.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Name of the database.
     */
    private static final String DATABASE_NAME = "push.db";

    /**
     * Instance of this database helper
     */
    public static PushDatabaseHelper instance;

    public PushDatabaseHelper(Context context) {
        // No cursor factory. Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on
        // existing databases, and onUpgrade leaves the table unchanged.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Columns are joined with commas into one CREATE TABLE. id is the primary key, and name,
        // type and subscription_types reject NULL.
        db.execSQL("CREATE TABLE channels ("
                + TextUtils.join(",", TABLE_COLUMNS)
                + ")");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one schema version exists.
    }
}
