/*
 * Looks up phone numbers in the contacts provider: one helper resolves a number to a display name,
 * and the other to a contact photo Bitmap, with a bundled default image as fallback. The receive
 * callback only reads the "ColorPhone" preferences into fields, with the "cs" flag defaulting to
 * true and "pos" defaulting to 0.
 */
package zennerio.myphotocallerscreen.Recevier;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import zennerio.myphotocallerscreen.R;

import java.io.IOException;
import java.io.InputStream;

public class IncomingBroadcastReceiver extends BroadcastReceiver {

	boolean callScreenEnabled;
	SharedPreferences sharedpreferences;
	static String contactnum;
	static String position;
	public static  int pos;
	public static String[] positions;
	public static String[] contactnums;
	public static String[] contacturl;

	static Cursor contactCursor;

	static int contactIndex;
	String  calling_number;

	@Override
	public void onReceive(Context context, Intent intent) {
		sharedpreferences= context.getSharedPreferences("ColorPhone",
				Context.MODE_PRIVATE);

		callScreenEnabled=sharedpreferences.getBoolean("cs", true);

		pos = sharedpreferences.getInt("pos", 0);
		 
		
	}
	public String getContactName(final String phoneNumber, Context context)
	{
	    // Uri.encode keeps characters such as + or spaces in the number from breaking the lookup
	    // path segment.
	    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

	    String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

	    // Returned unchanged when the cursor is null or has no rows; otherwise the first row's
	    // display name replaces it.
	    String contactName="Unknown";
	    Cursor cursor=context.getContentResolver().query(uri,projection,null,null,null);

	    if (cursor != null) {
	        if (cursor.moveToFirst()) {
	            contactName=cursor.getString(0);
	        }
	        cursor.close();
	    }

	    return contactName;
	}
	public static Bitmap retrieveContactPhoto(Context context, String number) {
		String contactId = null;
		Bitmap photo = null;

		try {
			Cursor contactLookup = context.getContentResolver().query(
					Uri.withAppendedPath(
							ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
							Uri.encode(number)),
					new String[]{ ContactsContract.PhoneLookup.DISPLAY_NAME,
							ContactsContract.PhoneLookup._ID },
					null,
					null,
					null);

			if (contactLookup != null) {
				// Each row overwrites contactId, so when several contacts share the number, the
				// last row's id is the one used.
				while (contactLookup.moveToNext()) {
					contactId = contactLookup
							.getString(contactLookup
									.		getColumnIndexOrThrow(ContactsContract.Data._ID));
				}
				contactLookup.close();
			}
			// The default image is decoded before the id check so that every early return has a
			// Bitmap to hand back.
			photo = BitmapFactory.decodeResource(context
					.getResources(), R.drawable.user_img);
			if(contactId == null){
				return photo;
			}
			
			

			Uri photoUri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI,
					new Long(contactId));


			// This is null when the contact has no photo, and in that case the default image is
			// kept.
			InputStream photo_stream = ContactsContract.Contacts.openContactPhotoInputStream(
					context.getContentResolver(), photoUri);

			if (photo_stream == null) {
				return photo;
			}

			photo = BitmapFactory.decodeStream(photo_stream);

			photo_stream.close();

		} catch (IOException e) {
			// Only the stream close can throw IOException here, and on that path the already
			// decoded photo is still returned.
			e.printStackTrace();
		}

		return photo;
	}




}
