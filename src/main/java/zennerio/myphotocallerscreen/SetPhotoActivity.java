/*
 * Loads every phone-number row of the phone's contacts into ContactDetail items, sorted by display
 * name, and shows them through ContactsListAdapter with a search box that filters as the user
 * types. When the adapter's gallery pick returns with request code 1, the chosen image is decoded
 * into the static bitmap fields. CropActivity is then started to crop and save it.
 */
package zennerio.myphotocallerscreen;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import zennerio.myphotocallerscreen.Adapter.ContactsListAdapter;
import zennerio.myphotocallerscreen.model.ContactDetail;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Contacts screen: lists the phone's contacts that have a number; checking one picks a photo for
 * it through ContactsListAdapter.
 */
public class SetPhotoActivity extends AppCompatActivity {

    /**
     * The picked image, handed to CropActivity by this screen and by StartActivity.
     */
    public static Bitmap bitmap, bitmapselectedImage;

    ContactsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_photo);

        ArrayList<ContactDetail> contacts = new ArrayList<ContactDetail>();
        ContentResolver cr = getContentResolver();
        // Phone.CONTENT_URI has one row per number, so a contact with two numbers is listed twice.
        Cursor cursor = cr.query(Phone.CONTENT_URI, new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER},
                null, null, Phone.DISPLAY_NAME + " ASC");
        // A null cursor leaves the list empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The contact id is used only to load that contact's photo for the row.
                long contactId = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_ID));
                contacts.add(new ContactDetail(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)),
                        cursor.getString(cursor.getColumnIndex(Phone.NUMBER)),
                        ContactsListAdapter.loadContactPhoto(cr, contactId)));
            }
            cursor.close();
        }

        adapter = new ContactsListAdapter(this, contacts);
        ((ListView) findViewById(R.id.contact_list)).setAdapter(adapter);

        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every edit, so the list narrows with each character, and clearing the
                // box passes an empty string to filter.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Rebinds the rows, so each checkbox shows whether a photo is stored for it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Returning from CropActivity lands here, which is how a photo that was just saved shows
        // up as checked.
        adapter.notifyDataSetChanged();
    }

    /**
     * Request code 1 is the adapter's gallery pick for a contact.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                // Decodes the full-size image; CropActivity reads bitmapselectedImage, so it must
                // be set before that activity starts.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                bitmapselectedImage = bitmap;
                startActivity(new Intent(this, CropActivity.class));
            } catch (IOException e) {
                // A failed decode is only logged, and no crop screen opens.
                e.printStackTrace();
            }
        }
    }
}
