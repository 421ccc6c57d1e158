/*
 * Checks the call path end to end under Robolectric: with the service switch on, a phone-state
 * broadcast opens IncomingActivity, which shows Carol's name, number, photo and theme colour, and
 * later states close it. It also covers the photo fallbacks, the cases where nothing opens, and a
 * value IncomingBroadcastReceiver reads from the ColorPhone preferences.
 * IncomingActivity.isShowing is static and outlives each activity, so every test starts by
 * clearing it.
 */
package zennerio.myphotocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import zennerio.myphotocallerscreen.Intro.SharedPrefs;
import zennerio.myphotocallerscreen.Recevier.IncomingBroadcastReceiver;
import zennerio.myphotocallerscreen.model.ContactData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncomingCallTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void carolCanCall() {
        IncomingActivity.isShowing = false;
        // Carol is a phone contact with a red photo and, at this point, no stored one.
        PhoneContacts.install(new Object[]{5L, "Carol", "5550199", StartActivityTest.image(8, 8, Color.RED)});
        // The broadcast path opens nothing unless SERVICE_ONOFF is true.
        Preferences_Value.setServiceOnOff("SERVICE_ONOFF", true, app);
    }

    /**
     * Sends the phone-state broadcast as the phone does and returns the activity it started, if any.
     */
    Intent phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // A null state leaves EXTRA_STATE out, as the missing-state test needs.
        if (state != null) {
            intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        }
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so it is drained before looking for a started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no activity was started.
        return shadowOf(app).getNextStartedActivity();
    }

    static int photoColour(IncomingActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_photo)).getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void ringingOpensTheCallerScreen() {
        new SharedPrefs(app).setTheme("Red");
        new DatabaseHandler(app).addContact(new ContactData(0, "Carol", "5550199", StartActivityTest.image(8, 8, Color.BLUE)));

        Intent started = phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550199");
        assertEquals(IncomingActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from outside any activity, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        IncomingActivity activity = Robolectric.buildActivity(IncomingActivity.class, started).setup().get();
        assertTrue(IncomingActivity.isShowing);
        assertEquals("5550199", ((TextView) activity.findViewById(R.id.txt_number)).getText().toString());
        assertEquals("Carol", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        // The stored blue photo wins over Carol's red phone photo.
        assertEquals(Color.BLUE, photoColour(activity));
        // The "Red" theme set at the start maps to this colour.
        assertEquals(Color.parseColor("#C62828"), ((ColorDrawable) activity.findViewById(R.id.incoming_root).getBackground()).getColor());
    }

    @Test
    public void photoFallsBackToTheDefaultThenThePhoneContact() throws Exception {
        Intent call = new Intent().putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550199");
        // With no stored row and no default file yet, the phone contact's red photo shows.
        assertEquals(Color.RED, photoColour(Robolectric.buildActivity(IncomingActivity.class, call).setup().get()));

        StartActivityTest.defaultPhoto().getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(StartActivityTest.defaultPhoto());
        out.write(StartActivityTest.image(8, 8, Color.YELLOW));
        out.close();
        // The default file now comes before the phone photo.
        assertEquals(Color.YELLOW, photoColour(Robolectric.buildActivity(IncomingActivity.class, call).setup().get()));

        IncomingActivity unknown = Robolectric.buildActivity(IncomingActivity.class,
                new Intent().putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550123")).setup().get();
        // A number with no phone contact gets this name.
        assertEquals("Unknown", ((TextView) unknown.findViewById(R.id.txt_name)).getText().toString());
        // No theme is stored in this test, so this is the colour the screen picks without one.
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) unknown.findViewById(R.id.incoming_root).getBackground()).getColor());
    }

    @Test
    public void offhookAndIdleCloseTheCallerScreen() {
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE}) {
            ActivityController<IncomingActivity> controller = Robolectric.buildActivity(IncomingActivity.class,
                    new Intent().putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550199")).setup();
            phoneState(state, "5550199");
            // isFinishing shows that the broadcast ended the screen, but the lifecycle still has
            // to be driven to destroy before isShowing clears.
            assertTrue(controller.get().isFinishing());
            controller.pause().stop().destroy();
            assertFalse(IncomingActivity.isShowing);
        }
    }

    @Test
    public void nothingOpensWhenServiceIsOffOrStateIsMissing() {
        // A broadcast without EXTRA_STATE starts nothing.
        assertNull(phoneState(null, "5550199"));
        Preferences_Value.setServiceOnOff("SERVICE_ONOFF", false, app);
        assertNull(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550199"));
    }

    @Test
    public void incomingReceiverReadsColorPhoneSettings() {
        // These values are written to the ColorPhone file before ringing, and pos is then read
        // back from the receiver's static field.
        app.getSharedPreferences("ColorPhone", Context.MODE_PRIVATE).edit().putBoolean("cs", false).putInt("pos", 3).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550199");
        assertEquals(3, IncomingBroadcastReceiver.pos);
    }
}
