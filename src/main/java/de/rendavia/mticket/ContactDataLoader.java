/*
 * Reads one Android contact from the Contacts provider into a flat String map keyed by the EOS_*
 * names, and copies selected values into form fields. getContactData calls the private put*
 * helpers in a fixed order. Each helper runs queryData against the Data table, filtered by MIME
 * type and this contact's id, and uses the first row (phones use up to two). putAddress must run
 * before the company step because it sets mMultipleAddresses, which decides whether the company is
 * read at all. The map also carries the contact URI under CONTACT_URI, which the static applyPhoto
 * later reads to load the picture, while applyPhone reconciles the phone and mobile fields of a
 * form.
 */
package de.rendavia.mticket;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.annotation.NonNull;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.price.LayoutFieldIdentification;
import de.rendavia.mticket.peer.SQLiteUtils;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewTypeProfileImage;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ContactDataLoader
{

    // "EOS" defined names
    /** string */
    public static final String EOS_TITLE = "title";
    /** string */
    public static final String EOS_FIRST_NAME = "first_name";
    /** string */
    public static final String EOS_LAST_NAME = "last_name";
    /** string */
    public static final String EOS_BIRTHDAY = "birthday";
    /** string */
    public static final String EOS_EMAIL = "email";
    /** string */
    public static final String EOS_EMAIL2 = "email2";
    /** string */
    public static final String EOS_PHONE = "phone";
    /** string */
    public static final String EOS_MOBILE_PHONE = "mobile_phone";
    /** string */
    public static final String EOS_STREET = "street";
    /** string */
    public static final String EOS_STREET_NUMBER = "street_number";
    /** string */
    public static final String EOS_POSTAL_CODE = "postal_code";
    /** string */
    public static final String EOS_CITY = "city";
    /** string */
    public static final String EOS_COUNTRY = "country";
    /** string */
    public static final String EOS_COMPANY = "company";

    /**
     * Map key for the contact URI string, built from the class name plus ".URI" so it cannot clash
     * with the short EOS_* keys; getContactData writes it and applyPhoto reads it.
     */
    public static final String CONTACT_URI = ContactDataLoader.class.getName().concat(".URI");


    private static final String TAG = "ContactDataLoader";
    /**
     * These identify the customer phone and mobile phone form fields that applyPhone looks up in a
     * FieldHandler.
     */
    private static final LayoutFieldIdentification IDENT_CONTACT_PHONE =
            new FieldIdentifier(null, "customer", EOS_PHONE);
    private static final LayoutFieldIdentification IDENT_CONTACT_MOBILE_PHONE =
            new FieldIdentifier(null, "customer", EOS_MOBILE_PHONE);

    private final ContentResolver mContentResolver;
    /**
     * Last path segment of the URI given to the constructor, used as the CONTACT_ID selection
     * argument in every query; a URI ending in /42 gives "42".
     */
    private final String mContactId;
    private final String mContactUri;

    /**
     * Set by putAddress to true when a second matching address row exists; it keeps its previous
     * value when no address row is found, and getContactData skips the company while it is true.
     */
    private boolean mMultipleAddresses = false;


    public ContactDataLoader(@NonNull Uri contactUri, @NonNull Context context)
    {

        mContentResolver = context.getContentResolver();
        mContactId = contactUri.getLastPathSegment();
        mContactUri = contactUri.toString();
    }


    /**
     * Writes the contact's mobile number into the form's phone field only when the contact has no
     * plain phone, and the form has a phone field but no mobile field; in every other case nothing
     * changes. Example: a contact holding only mobile_phone and a form with just a phone field
     * gives a phone field showing the mobile number, but with both fields present the form is
     * untouched.
     */
    public static void applyPhone(HashMap<String, String> contact, @NonNull FieldHandler fh)
    {

        String phone = contact.get(EOS_PHONE);
        String mobilePhone = contact.get(EOS_MOBILE_PHONE);

        if (phone == null && mobilePhone != null) {

            LayoutFieldManager phoneField = fh.findField(IDENT_CONTACT_PHONE);
            LayoutFieldManager mobilePhoneField = fh.findField(IDENT_CONTACT_MOBILE_PHONE);

            // if there is no mobile phone view, copy contact's mobile phone to the phone view
            if (phoneField != null && mobilePhoneField == null) {

                phoneField.getViewType().setValue(mobilePhone);
            }
        }
    }

    /**
     * Loads the contact's photo into the field found by ident, using the URI stored under
     * CONTACT_URI, and returns at once when no such field exists. The field's view type must be a
     * ViewTypeProfileImage, or the cast throws ClassCastException. A FileNotFoundException is
     * swallowed and leaves the view as it was.
     */
    public static void applyPhoto(HashMap<String, String> contact, @NonNull FieldHandler fh,
                                  LayoutFieldIdentification ident)
    {

        final LayoutFieldManager lfm = fh.findField(ident);

        if (lfm == null) {

            return;
        }

        boolean success = false;
        String contactUri = contact.get(ContactDataLoader.CONTACT_URI);
        ViewTypeProfileImage vt = (ViewTypeProfileImage) lfm.getViewType();

        if (contactUri != null) {

            try {

                vt.loadContactImage(Uri.parse(contactUri));
                success = true;

            } catch (FileNotFoundException e) {
                // nothing
            }
        }

        // Only a freshly loaded image is validated; if the view then reports local errors, the
        // bitmap is cleared instead of being kept.
        if (success && vt.hasLocalErrors(false, null)) {

            vt.setBitmap(null);
        }
    }

    /**
     * Returns the profile-image view type of the field matching ident, or null when the handler
     * has no such field; any other view type makes the cast throw.
     */
    public static ViewTypeProfileImage getViewTypeProfileImage(@NonNull FieldHandler fh,
                                                               LayoutFieldIdentification ident)
    {

        ViewTypeProfileImage viewType = null;
        LayoutFieldManager lfm = fh.findField(ident);

        if (lfm != null) {

            viewType = (ViewTypeProfileImage) lfm.getViewType();
        }

        return viewType;
    }

    /**
     * Turns a yyyy-MM-dd date into "yyyy-MM-dd HH:mm:ss" at midnight, e.g. "1985-03-07" becomes
     * "1985-03-07 00:00:00". Text that does not start with that pattern is logged and returned
     * unchanged. SimpleDateFormat is lenient by default and parses only a leading match, so
     * "2020-13-01" becomes "2021-01-01 00:00:00".
     */
    private static String parseBirthdate(@NonNull String rawBirthdate)
    {

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {

            date = sdf.parse(rawBirthdate);

        } catch (ParseException e) {

            LogCat.stackTrace(TAG, e.getMessage(), e);
            return rawBirthdate;
        }

        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Each %t conversion consumes its own argument, hence cal is passed four times; %tT yields
        // hours:minutes:seconds.
        return String.format("%tY-%tm-%td %tT", cal, cal, cal, cal);
    }

    /**
     * Copies the street (split into name and number), postcode, city and country from the first
     * postal row into the map, leaving out any column that is null, then records whether a further
     * row exists.
     */
    private void putAddress(HashMap<String, String> map)
    {

        Cursor data = null;

        try {

            data = queryData(
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                    new String[]{
                            ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                            ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                            ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                            ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY
                    },
                    null,
                    ContactsContract.CommonDataKinds.StructuredPostal.TYPE.concat(" != ").concat(
                            String.valueOf(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
                    )
            );

            // With no cursor or no rows, the map gets no address keys and mMultipleAddresses is
            // not touched.
            if (data == null || !data.moveToFirst()) {

                return;
            }

            String value = data.getString(data.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredPostal.STREET));

            if (value != null) {

                putSplitStreetNumber(map, value);
            }

            value = data.getString(data.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));

            if (value != null) {

                map.put(EOS_POSTAL_CODE, value);
            }

            value = data.getString(data.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredPostal.CITY));

            if (value != null) {

                map.put(EOS_CITY, value);
            }

            value = data.getString(data.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

            if (value != null) {

                map.put(EOS_COUNTRY, value);
            }

            // moveToNext returns true only if a second row follows, so this flags contacts with
            // more than one address.
            mMultipleAddresses = data.moveToNext();

        } finally {

            // Closing in finally covers the early return above as well as exceptions.
            if (data != null) {

                data.close();
            }
        }
    }

    /**
     * Stores the first birthday's start date under EOS_BIRTHDAY after parseBirthdate. The birthday
     * type is bound as the extra argument, after the MIME type and contact id, so it fills the
     * third ? of the combined selection.
     */
    private void putBirthday(HashMap<String, String> map)
    {

        // Takes the first Event row of the birthday type.
        Cursor data = queryData(
                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                new String[]{ ContactsContract.CommonDataKinds.Event.START_DATE },
                ContactsContract.CommonDataKinds.Event.TYPE.concat(" = ?"),
                null,
                String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
        );

        // The query may yield null, so the cursor is checked before the try block that closes it.
        if (data == null) {

            return;
        }

        try {

            if (!data.moveToFirst()) {

                return;
            }

            String value = data.getString(data.getColumnIndex(
                    ContactsContract.CommonDataKinds.Event.START_DATE));

            if (value != null) {

                map.put(EOS_BIRTHDAY, parseBirthdate(value));
            }

        } finally {

            data.close();
        }
    }

    /**
     * Stores the company of the first organization row under EOS_COMPANY; getContactData calls
     * this only when the contact has at most one address.
     */
    private void putCompany(HashMap<String, String> map)
    {

        Cursor data = queryData(
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                new String[] { ContactsContract.CommonDataKinds.Organization.COMPANY },
                null,
                null
        );

        if (data == null) {

            return;
        }

        try {

            if (!data.moveToFirst()) {

                return;
            }

            String value = data.getString(data.getColumnIndex(
                    ContactsContract.CommonDataKinds.Organization.COMPANY));

            if (value != null) {

                map.put(EOS_COMPANY, value);
            }

        } finally {

            data.close();
        }
    }

    /**
     * Takes the first email row's address and writes it under both EOS_EMAIL and EOS_EMAIL2, so
     * the two keys hold the same value.
     */
    private void putEmail(HashMap<String, String> map)
    {

        Cursor data = null;

        try {

            data = queryData(
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                    new String[] { ContactsContract.CommonDataKinds.Email.ADDRESS },
                    null,
                    ContactsContract.CommonDataKinds.Email.TYPE.concat(" != ").concat(
                            String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_HOME)
                    )
            );

            if (data == null || !data.moveToFirst()) {

                return;
            }

            String value = data.getString(data.getColumnIndex(
                    ContactsContract.CommonDataKinds.Email.ADDRESS));

            if (value != null) {

                map.put(EOS_EMAIL, value);
                map.put(EOS_EMAIL2, value);
            }

        } finally {

            if (data != null) {

                data.close();
            }
        }
    }

    /**
     * Maps the first structured-name row: prefix to EOS_TITLE, given name to EOS_FIRST_NAME and
     * family name to EOS_LAST_NAME; a null column leaves its key absent.
     */
    private void putName(HashMap<String, String> map)
    {

        Cursor data = queryData(
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                new String[] {
                        ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME
                },
                null,
                null
        );

        if (data == null) {

            return;
        }

        try {

            if (!data.moveToFirst()) {

                return;
            }

            String value = data.getString(data.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredName.PREFIX));

            if (value != null) {

                map.put(EOS_TITLE, value);
            }

            value = data.getString(data.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));

            if (value != null) {

                map.put(EOS_FIRST_NAME, value);
            }

            value = data.getString(data.getColumnIndex(
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));

            if (value != null) {

                map.put(EOS_LAST_NAME, value);
            }

        } finally {

            data.close();
        }
    }

    /**
     * Put home phone AND/OR mobile phone
     */
    private void putPhone(HashMap<String, String> map) {

        // TYPE decides which map key receives the number; NORMALIZED_NUMBER is read first and
        // NUMBER is the fallback when it is null.
        final String[] dataKeys = new String[] {
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
        };

        Cursor data = null;
        // prevType starts at -1, which is not TYPE_MOBILE, so it counts as a non-mobile type until
        // a number is stored.
        int dataType, prevType = -1;

        try {

            data = queryData(
                    Phone.CONTENT_ITEM_TYPE,
                    dataKeys,
                    null,
                    Phone.TYPE.concat(" NOT IN (").concat(String.valueOf(
                            ContactsContract.CommonDataKinds.Phone.TYPE_HOME ))
                            .concat(", ").concat(String.valueOf(
                                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                            )).concat(")")
            );

            if (data == null) {

                return;
            }

            // A fresh cursor sits before the first row, so moveToNext reads rows one and two; at
            // most two rows are looked at, one for each phone key.
            for (int i = 0; i < 2 && data.moveToNext(); ++i)
            {

                String value = data.getString(data.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));

                if (value == null) {

                    value = data.getString(data.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                }

                if (value != null) {

                    dataType = data.getInt(
                            data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)
                    );

                    // this is a workaround to avoid answering two times with the same data type
                    if (i > 0 &&
                            ((prevType == Phone.TYPE_MOBILE) == (dataType == Phone.TYPE_MOBILE)) != false
                    ) {
                        // Stops when the second number is of the same kind, mobile or not, as the
                        // first, so it cannot overwrite the key just written. Example: mobile then
                        // work sets both keys, while mobile then mobile sets only
                        // EOS_MOBILE_PHONE.
                        break;
                    }

                    // TYPE_MOBILE goes to EOS_MOBILE_PHONE and every other type to EOS_PHONE.
                    final String field = (dataType == Phone.TYPE_MOBILE) ? EOS_MOBILE_PHONE
                                                                         : EOS_PHONE;
                    map.put(field, value);
                    prevType = dataType;
                }
            }

        } finally {

            if (data != null) {

                data.close();
            }
        }
    }

    /**
     * Splits a street line at its last space into street name and house number, and writes both
     * keys on every path. When no number is recognized, the number is empty and the street keeps
     * the whole trimmed text. Examples: "Main Street 10" gives "Main Street" and "10", "Main
     * Street 27Z" gives "Main Street" and "27Z", and "Main Street" or "Mainstreet" keep the whole
     * text with an empty number.
     */
    private static void putSplitStreetNumber(HashMap<String, String> map, String value)
    {

        String trimmed = value.trim(), street = trimmed, streetNumber = "";
        int breakIndex = trimmed.lastIndexOf(' ');

        if (breakIndex >= 0) {
            // split street name and number

            String streetName = trimmed.substring(0, breakIndex).trim();
            streetNumber = trimmed.substring(breakIndex + 1, trimmed.length());

            if (streetNumber.matches("[0-9]+[a-zA-Z]?")) {
                // number like: <hnum>[<letter>]
                // e.g. 10, 27Z, 5Z

                street = streetName;

            } else if (streetNumber.matches("[a-zA-Z]")) {
                // letter
                // e.g. A, Z

                breakIndex = streetName.lastIndexOf(' ');

                if (breakIndex >= 0) {

                    String shortStreetName = streetName.substring(0, breakIndex).trim();
                    // streetName is a prefix of trimmed and starts at the same index, so
                    // breakIndex also points into trimmed; "Hauptstrasse 34 a" yields "34 a" here,
                    // and the street becomes "Hauptstrasse".
                    streetNumber = trimmed.substring(breakIndex + 1, trimmed.length());

                    if (streetNumber.matches("[0-9]+\\s+[a-zA-Z]")) {
                        // number with separated letter: <hnum> <letter>
                        // e.g. 34 a, 5 Z

                        street = shortStreetName;

                    } else {
                        // no recognizable number -> clear
                        streetNumber = "";
                    }

                } else {
                    // clear temporary street number
                    streetNumber = "";
                }

            } else {
                // no recognizable number -> clear
                streetNumber = "";
            }
        }

        map.put(EOS_STREET, street);
        map.put(EOS_STREET_NUMBER, streetNumber);
    }

    /**
     * Queries the contacts Data table for rows of one MIME type belonging to mContactId, returning
     * only the given columns. The base selection has two ? placeholders bound to dataMime and the
     * contact id. contactWhere is joined to it, and contactWhereArgs are appended after those two,
     * so its placeholders must come after them. The result can be null, and callers close the
     * cursor.
     */
    private Cursor queryData(
            String dataMime,
            String[] fields,
            String contactWhere,
            String sortOrder,
            String... contactWhereArgs)
    {

        final String dataWhereStandard = ContactsContract.Data.MIMETYPE.concat(" = ? AND ")
                .concat(ContactsContract.Data.CONTACT_ID).concat(" = ?");

        String dataWhere = SQLiteUtils.concatenateWhere(dataWhereStandard, contactWhere);

        String[] whereArgs = DatabaseUtils.appendSelectionArgs(new String[] { dataMime, mContactId }, contactWhereArgs);

        return mContentResolver.query(ContactsContract.Data.CONTENT_URI, fields, dataWhere, whereArgs, sortOrder);
    }

    /**
     * Loads all available contact data
     */
    public HashMap<String, String> getContactData() {

        HashMap<String, String> map = new HashMap<>();

        // Must run first, because it sets mMultipleAddresses, which the next check reads.
        putAddress(map);

        if (!mMultipleAddresses) {

            putCompany(map);
        }

        putPhone(map);
        putEmail(map);
        putName(map);
        putBirthday(map);
        // Stored so that applyPhoto can later load the contact's picture from this map alone.
        map.put(ContactDataLoader.CONTACT_URI, mContactUri);

        return map;
    }
}
