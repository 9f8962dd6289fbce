/*
 * Supplies a database Cursor for the given Uri.
 */
package talnolor;

import android.database.Cursor;
import android.net.Uri;

public interface CursorProvider {
    Cursor query(Uri uri);
}
