/*
 * Keeps the name and the JPEG bytes for each phone number in one SQLite table, which CropActivity
 * writes, IncomingActivity reads and deleteContact clears. A lookup is an exact string match on
 * the number, so writers and readers must normalize numbers the same way.
 */
package zennerio.myphotocallerscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import zennerio.myphotocallerscreen.model.ContactData;

/**
 * The photos chosen for contacts, one row a number.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "contactsManager";
    private static final String TABLE_CONTACTS = "contacts";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_NUMBER = "number";
    private static final String KEY_PHOTO = "photo";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on number is what makes addContact's replace keep a single row per
        // number.
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_NUMBER + " TEXT UNIQUE," + KEY_PHOTO + " BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION therefore erases every stored photo.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

    /**
     * A number that is already stored gets the new name and photo.
     */
    public void addContact(ContactData contact) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName());
        values.put(KEY_NUMBER, contact.getNumber());
        values.put(KEY_PHOTO, contact.getPhoto());
        // On a number conflict SQLite deletes the old row and inserts this one, so the row gets a
        // new id.
        getWritableDatabase().insertWithOnConflict(TABLE_CONTACTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns null when nothing is stored for the number.
     */
    public ContactData getContact(String number) {
        Cursor cursor = getReadableDatabase().query(TABLE_CONTACTS, new String[]{KEY_ID, KEY_NAME, KEY_NUMBER, KEY_PHOTO},
                KEY_NUMBER + "=?", new String[]{number}, null, null, null);
        ContactData contact = null;
        if (cursor.moveToFirst()) {
            // These column indexes follow the order of the projection above.
            contact = new ContactData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getBlob(3));
        }
        cursor.close();
        return contact;
    }

    public void deleteContact(String number) {
        // Deleting a number that has no row changes nothing.
        getWritableDatabase().delete(TABLE_CONTACTS, KEY_NUMBER + "=?", new String[]{number});
    }
}
