/*
 * Builds the incoming-call screen for the number in the launching intent's EXTRA_INCOMING_NUMBER,
 * showing that number, the name from PhoneStateBroadcastReceiver, a photo and a theme background.
 * The photo comes from the first source that has one: the DatabaseHandler row for the normalized
 * number, then the shared default photo file, then the phone contact's photo. The static isShowing
 * and incomingActivity let other code see and reach the open screen.
 */
package zennerio.myphotocallerscreen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import zennerio.myphotocallerscreen.Intro.SharedPrefs;
import zennerio.myphotocallerscreen.Recevier.PhoneStateBroadcastReceiver;
import zennerio.myphotocallerscreen.Splash.Subfile.Glob;
import zennerio.myphotocallerscreen.model.ContactData;

import java.io.File;
import java.util.Arrays;

/**
 * Full-screen incoming-call screen with the caller's photo, name and number, opened and closed by
 * PhoneStateBroadcastReceiver.
 */
public class IncomingActivity extends AppCompatActivity {

    /**
     * True while the screen is shown; incomingActivity is the shown instance.
     */
    public static boolean isShowing = false;
    public static IncomingActivity incomingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the screen appear over the lock screen and wake the display while the
        // phone rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_incoming);
        isShowing = true;
        incomingActivity = this;

        String number = getIntent().getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        ((TextView) findViewById(R.id.txt_number)).setText(number);
        ((TextView) findViewById(R.id.txt_name)).setText(new PhoneStateBroadcastReceiver().getContactName(number, this));
        ((ImageView) findViewById(R.id.img_photo)).setImageBitmap(callerPhoto(number));

        // The stored theme picks the background colour; the first theme when none is stored.
        int theme = Math.max(0, Arrays.asList(getResources().getStringArray(R.array.themes)).indexOf(new SharedPrefs(this).getTheme()));
        // theme is the name's position in themes and is used to index theme_colors, so the two
        // arrays must stay in the same order. An unknown name gives -1 from indexOf, which the max
        // above turned into 0.
        findViewById(R.id.incoming_root).setBackgroundColor(Color.parseColor(getResources().getStringArray(R.array.theme_colors)[theme]));
    }

    /**
     * The photo stored for the contact (number normalized as ContactsListAdapter does), else the
     * default photo, else the phone's contact photo.
     */
    private Bitmap callerPhoto(String number) {
        // Keeps digits and '+', then only the last ten characters. So "+91 98765 43210" becomes
        // "+919876543210" and then "9876543210", the form under which a contact's photo is stored.
        String ph_no = number.replaceAll("[^0-9\\+]", "");
        if (ph_no.length() > 10) {
            ph_no = ph_no.substring(ph_no.length() - 10);
        }
        ContactData contact = new DatabaseHandler(this).getContact(ph_no);
        if (contact != null) {
            return BitmapFactory.decodeByteArray(contact.getPhoto(), 0, contact.getPhoto().length);
        }
        // This one default photo serves every caller who has no stored row.
        File photo = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name + "/photo.jpeg");
        if (photo.exists()) {
            return BitmapFactory.decodeFile(photo.getPath());
        }
        return PhoneStateBroadcastReceiver.retrieveContactPhoto(this, number);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }
}
