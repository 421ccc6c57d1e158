/*
 * Reacts to phone-state broadcasts while the app's service switch is on. A ringing state launches
 * IncomingActivity carrying the broadcast's extras, and an off-hook or idle state finishes that
 * activity through its static isShowing flag and instance. The two lookup helpers resolve a number
 * to a contact name or photo the same way as in IncomingBroadcastReceiver, falling back to
 * "Unknown" and a bundled default image. The broadcast context is kept in a field so the posted
 * runnable can still use it.
 */
package zennerio.myphotocallerscreen.Recevier;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import zennerio.myphotocallerscreen.IncomingActivity;
import zennerio.myphotocallerscreen.Preferences_Value;
import zennerio.myphotocallerscreen.R;

import java.io.IOException;
import java.io.InputStream;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
    /**
     * These static fields are shared by every receiver instance and outlive a single broadcast.
     */
    public static String number = "";
    public static String name = "";
    public static String recent_call_no;
    Context context;
    private SharedPreferences dimPrefs;
    private SharedPreferences share;
    private boolean outgoin1;
    private boolean incoming1;
    private boolean outgoin2;
    private static int width = 0;
    private static int height = 0;

    public PhoneStateBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context _context, Intent _intent) {

        this.context = _context;
        PreferenceManager.getDefaultSharedPreferences(context);
        // When the stored SERVICE_ONOFF switch is false, the whole handler is skipped, so no
        // screen is shown or closed.
        boolean serviceOnOFF = Preferences_Value.getServiceOnOff("SERVICE_ONOFF", context);
        if (serviceOnOFF) {
            try {
                dimPrefs = context.getSharedPreferences("dim", Context.MODE_PRIVATE);
                dimPrefs.getInt("width", 0);
                dimPrefs.getInt("height", 0);

                // Broadcasts with no extras, or with no EXTRA_STATE, carry nothing to act on and
                // are ignored.
                if (_intent.getExtras() == null) {

                    return;
                }
                String state = _intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (state == null) {
                    return;
                }

                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // The Handler is built in onReceive, which runs on the main thread, so this
                    // runnable runs there too and sleeps 500 ms before starting IncomingActivity.
                    Runnable runnable = new Runnable() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            final Intent intent = new Intent(context, IncomingActivity.class);
                            // Copying every extra of the broadcast passes the call state, and
                            // whatever else it carried, on to IncomingActivity.
                            intent.putExtras(_intent);

                            // NEW_TASK is needed because the context here is a receiver context,
                            // not an Activity, and starting an activity from it requires a new
                            // task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        }
                    };
                    new Handler().postDelayed(runnable, 0);

                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    // Answering the call closes the incoming screen, but only when
                    // IncomingActivity.isShowing is true.
                    if (IncomingActivity.isShowing) {
                        IncomingActivity.incomingActivity.finish();
                    }

                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // Returning to idle (call ended or rejected) also closes the incoming screen,
                    // under the same isShowing guard as off-hook.
                    if (IncomingActivity.isShowing) {
                        IncomingActivity.incomingActivity.finish();
                    }

                }
            } catch (Exception e) {
                // Any exception during handling is printed and swallowed, so the receiver always
                // returns normally.
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries PhoneLookup with the encoded number and returns the first row's display name, or
     * "Unknown" when the cursor is null or empty.
     */
    public String getContactName(final String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

        String contactName = "Unknown";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }

        return contactName;
    }

    /**
     * Same lookup as getContactName, but projecting the contact _ID. Here only the stream close
     * sits inside a try, so a failing query or a non-numeric id reaches the caller.
     */
    public static Bitmap retrieveContactPhoto(Context context, String number) {
        String contactId = null;
        Bitmap photo = null;

        Cursor contactLookup = context.getContentResolver().query(
                Uri.withAppendedPath(
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup._ID},
                null,
                null,
                null);

        if (contactLookup != null) {
            // When several contacts match the number, the last row's id wins.
            while (contactLookup.moveToNext()) {
                contactId = contactLookup
                        .getString(contactLookup
                                .getColumnIndexOrThrow(ContactsContract.Data._ID));
            }
            contactLookup.close();
        }
        // Decoded up front so that both early returns below hand back the default image.
        photo = BitmapFactory.decodeResource(context
                .getResources(), R.drawable.user_img);
        if (contactId == null) {
            return photo;
        }


        Uri photoUri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI,
                new Long(contactId));


        // This is null when the contact has no stored photo, which leads to the default image
        // being returned.
        InputStream photo_stream = ContactsContract.Contacts.openContactPhotoInputStream(
                context.getContentResolver(), photoUri);

        if (photo_stream == null) {
            return photo;
        }

        photo = BitmapFactory.decodeStream(photo_stream);

        try {
            photo_stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return photo;
    }
}
