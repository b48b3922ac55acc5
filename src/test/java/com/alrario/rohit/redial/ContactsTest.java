/*
 * Robolectric tests of contact handling on the home screen. A fake contacts provider is registered
 * under the contacts authority before MainActivity launches, so both the picker result and the
 * typed-number lookup read from it. One test drives the pick intent through its canceled and OK
 * results, one types numbers and checks the name field, and one revokes READ_CONTACTS to check
 * that the name stays empty.
 */
package com.alrario.rohit.redial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.alrario.rohit.redial.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Picking a contact and looking up the name of a typed number. */
public class ContactsTest extends RedialTestBase {

    /** The phone's contacts in the test's hands: one contact, readable with READ_CONTACTS only. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Throws the same SecurityException the real provider throws without READ_CONTACTS;
            // ContactNameLookup catches it.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                throw new SecurityException("Permission Denial: READ_CONTACTS");
            MatrixCursor cursor = new MatrixCursor(projection);
            // For phone lookups, only the last path segment 5551234 matches and any other number
            // gets an empty cursor. Every other URI, such as a picked data row, gets the one
            // contact.
            if (uri.getPath().startsWith("/phone_lookup/") && !uri.getLastPathSegment().equals("5551234"))
                return cursor;
            Object[] row = new Object[projection.length];
            // Each requested column gets the number when it is Phone.NUMBER and the name
            // otherwise, so any projection the app uses receives a full row.
            for (int i = 0; i < projection.length; i++)
                row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? "5551234" : "Ada Lovelace";
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MainActivity activity;

    @Before
    public void startWithContacts() {
        // Registered before launch, so the activity's first queries already reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granted for every test here; the permission test denies it again after launch.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity = launch();
    }

    private String field(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(String number) {
        ((TextView) activity.findViewById(R.id.tv_phone_number)).setText(number);
    }

    @Test
    public void contactButtonPicksAContactIntoNumberAndName() {
        // The contact button starts a pick for phone-number data rows rather than whole contacts.
        click(activity, R.id.iv_contact);
        Intent pick = startedActivities().get(0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());

        // A canceled result leaves the number empty. The OK result's data URI is then queried
        // through the provider, which fills both the number and the name.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("", field(R.id.tv_phone_number));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        assertEquals("5551234", field(R.id.tv_phone_number));
        assertEquals("Ada Lovelace", field(R.id.tv_name));
    }

    @Test
    public void typedNumberFillsTheContactsNameAndEmptyOrPlusInputClearsIt() {
        // Setting the text alone is enough: the name field follows each change of the number, with
        // no dial needed.
        type("5559876");
        assertEquals("", field(R.id.tv_name));
        type("5551234");
        assertEquals("Ada Lovelace", field(R.id.tv_name));
        // +15551234 is encoded into the lookup URI, and the provider decodes it to a segment that
        // does not match, so the name found just before is cleared.
        type("+15551234");
        assertEquals("", field(R.id.tv_name));
        type("5551234");
        // Empty input after a match clears the name again.
        type("");
        assertEquals("", field(R.id.tv_name));
    }

    @Test
    public void withoutTheContactsPermissionTheNameStaysEmpty() {
        // Denying after launch shows that the permission is checked at query time: the provider
        // throws, lookupName catches it, and the name stays empty.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        type("5551234");
        assertEquals("", field(R.id.tv_name));
    }
}
