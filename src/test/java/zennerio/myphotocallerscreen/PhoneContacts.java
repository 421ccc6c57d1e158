/*
 * Fake contacts ContentProvider registered under the contacts authority, answering queries from a
 * static list of rows. install replaces the rows and registers the provider; query then picks its
 * columns by the URI's first path segment and ignores projection, selection, arguments and sort
 * order, and every write is a no-op.
 */
package zennerio.myphotocallerscreen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.PhoneLookup;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's contacts provider for tests: its numbers (data/phones), lookups by number
 * (phone_lookup/N) and photos (contacts/ID/photo). A contact is {id, name, number, photo bytes}.
 */
public class PhoneContacts extends ContentProvider {

    /**
     * Static because Robolectric creates the provider instance itself; rows stay here until the
     * next install.
     */
    static final List<Object[]> contacts = new ArrayList<Object[]>();

    static void install(Object[]... rows) {
        // Cleared first so each install holds only its own rows; calling install with none leaves
        // every query empty.
        contacts.clear();
        contacts.addAll(Arrays.asList(rows));
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        MatrixCursor cursor;
        if (path.get(0).equals("phone_lookup")) {
            cursor = new MatrixCursor(new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup._ID});
            for (Object[] c : contacts) {
                // Exact string match: a lookup for 5551234 misses a row stored as 555-1234.
                if (c[2].equals(path.get(1))) {
                    cursor.addRow(new Object[]{c[1], c[0]});
                }
            }
        } else if (path.get(0).equals("contacts")) {
            cursor = new MatrixCursor(new String[]{Photo.PHOTO});
            for (Object[] c : contacts) {
                // For contacts/3/photo, segment 1 is "3", matched against the id's toString, so an
                // Integer 3 id works; a null photo yields an empty cursor.
                if (c[0].toString().equals(path.get(1)) && c[3] != null) {
                    cursor.addRow(new Object[]{c[3]});
                }
            }
        } else {
            // Any other path, such as data/phones, lists every row regardless of selection.
            cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            for (Object[] c : contacts) {
                cursor.addRow(new Object[]{c[0], c[1], c[2]});
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
