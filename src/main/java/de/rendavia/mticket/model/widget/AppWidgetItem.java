/*
 * Models one entry of an app widget list, built from a database row by fromCursor or from its
 * constructor. The state is a bit mask that addStateFlags, removeStateFlags and hasStateFlag
 * change and test. The object identifier string is interpreted by whichever getter the caller
 * chooses: as a long, as an int or as JSON. The extra data is kept either as a JSON object or as
 * its string form, and each is derived from the other lazily when first asked for.
 */
package de.rendavia.mticket.model.widget;

import android.database.Cursor;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.model.BaseModel;
import de.rendavia.mticket.model.product.ProductIdentifier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AppWidgetItem extends BaseModel {

    private static final String TAG = "AppWidgetItem";

    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_FAVORITE = 2;
    public static final int TYPE_PERSONAL_TOPSELLER = 3;

    public static AppWidgetItem fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_ID"));
        int position = cursor.getInt(cursor.getColumnIndex("position"));
        int state = cursor.getInt(cursor.getColumnIndex("state"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));

        String objectIdentifier = cursor.getString(cursor.getColumnIndex("object_identifier"));
        String price = cursor.getString(cursor.getColumnIndex("price"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));

        AppWidgetItem item = new AppWidgetItem(id, position, state, type, objectIdentifier, price, title, subtitle);
        // Only the raw string is stored here, so the JSON is parsed the first time getDataJson is
        // called rather than for every row read.
        item.setDataString(cursor.getString(cursor.getColumnIndex("data")));
        return item;
    }

    private long mId;
    private int mPosition;
    private int mState;
    private int mType;

    private final String mObjectIdentifier;
    private String mPrice;
    private String mTitle;
    private String mSubtitle;

    /**
     * These two fields cache each other. setDataJson and setDataString clear the other form, so a
     * stale copy is never returned after one of them is replaced.
     */
    private JsonObject mDataJson;
    private String mDataString;

    public AppWidgetItem(long id, int position, int state, int type, String objectIdentifier,
                         String price, String title, String subtitle) {
        this.mId = id;
        this.mPosition = position;
        this.mState = state;
        this.mType = type;

        this.mObjectIdentifier = objectIdentifier;
        this.mPrice = price;
        this.mTitle = title;
        this.mSubtitle = subtitle;
    }

    /**
     * Sets bits without touching the others; for example, state 1 with flags 4 added becomes 5.
     */
    public void addStateFlags(int stateFlags) {
        this.mState |= stateFlags;
    }

    public JsonObject getDataJson() {
        // The string is parsed only while no object is cached. If the result is null, the next
        // call parses again. JsonParser throws a JsonSyntaxException on malformed text.
        if (mDataJson == null && mDataString != null) {
            mDataJson = GsonUtils.asObjectOrNull(JsonParser.parseString(mDataString));
        }
        return mDataJson;
    }

    public String getDataString() {
        // The object is serialised only once; after that, the cached string is returned until one
        // of the setters clears it.
        if (mDataString == null && !GsonUtils.isNull(mDataJson)) {
            mDataString = mDataJson.toString();
        }
        return mDataString;
    }

    /**
     * Parses the identifier as a number, so "42" gives 42, and non-numeric text throws a
     * NumberFormatException.
     */
    public long getFavoriteId() {
        return Long.parseLong(this.mObjectIdentifier);
    }

    public long getId() {
        return mId;
    }

    /**
     * Uses the same parsing as getFavoriteId but into an int, so a value outside the int range
     * also throws a NumberFormatException.
     */
    public int getPersonalTopSellerId() {
        return Integer.parseInt(this.mObjectIdentifier);
    }

    public int getPosition() {
        return mPosition;
    }

    public String getPrice() {
        return mPrice;
    }

    public ProductIdentifier getProductIdentifier() {
        // the object identifier holds the JSON form of a ProductIdentifier
        return GsonUtils.getGson().fromJson(this.mObjectIdentifier, ProductIdentifier.class);
    }

    public int getState() {
        return mState;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    /**
     * True if any of the given bits is set; for example, state 5 tested with 6 gives 5 & 6 = 4, so
     * the result is true.
     */
    public boolean hasStateFlag(int stateFlag) {
        return ((mState & stateFlag) != 0);
    }

    public void removeStateFlags(int stateFlags) {
        // Clears only the given bits; for example, state 5 with flags 4 removed becomes 5 & ~4 =
        // 1.
        this.mState &= ~stateFlags;
    }

    public void setData(JsonObject dataJson, String dataString) {
        // Both forms are stored as given, without checking that the string matches the object.
        mDataJson = dataJson;
        mDataString = dataString;
    }

    public void setDataJson(JsonObject data) {
        mDataJson = data;
        // Clearing the string makes getDataString rebuild it from the new object.
        mDataString = null;
    }

    public void setDataString(String dataJsonString) {
        // Clearing the object makes getDataJson parse the new string on its next call.
        mDataJson = null;
        mDataString = dataJsonString;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setPrice(String price) {
        mPrice = price;
    }
}
