/*
 * Finds the display name of the contact that owns a phone number through the contacts provider's
 * phone-lookup URI. It returns an empty string when nothing matches or the provider refuses
 * access, and one lazily created instance is shared by all callers.
 */
package com.alrario.rohit.redial.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

public class ContactNameLookup {

    private static ContactNameLookup instance;

    public static ContactNameLookup getInstance() {
        if (instance == null) {
            instance = new ContactNameLookup();
        }
        return instance;
    }

    /**
     * The display name of the phone's contact for this number, or "" when there is none or the
     * contacts cannot be read (READ_CONTACTS is not granted).
     */
    public String lookupName(Context context, String number) {
        // The number is URL-encoded into the last path segment, so characters such as + or spaces
        // do not break the URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // Only the first match's name is used; a null cursor or an empty one falls through to
            // the empty string, and try-with-resources closes the cursor on every path.
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        } catch (SecurityException e) {
            // A refused read is only logged, so callers always get a String back and never an
            // exception.
            Log.i("ContactNameLookup", " contacts cannot be read " + e.getMessage());
        }
        return "";
    }
}
