/*
 * Robolectric tests of StartActivity's controls: the incoming and outgoing service icons, picking
 * and cropping a default photo, choosing a theme, the back button and the ad flags. Native
 * graphics mode makes bitmaps real, so PNG bytes built by image() decode and icon pixels can be
 * read, and the PhoneMediaStore shadow sends getBitmap through the ContentResolver so picked URIs
 * resolve to registered streams. Each test builds a fresh StartActivity with start(), clicks a
 * view, then checks the next started intent, the latest toast, stored preferences or an icon's
 * colour.
 */
package zennerio.myphotocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import zennerio.myphotocallerscreen.Intro.SharedPrefs;
import zennerio.myphotocallerscreen.Splash.Splesh.MainActivity;
import zennerio.myphotocallerscreen.Splash.Subfile.Glob;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartActivityTest.PhoneMediaStore.class)
public class StartActivityTest {

    /**
     * MediaStore.Images.Media.getBitmap as a phone runs it: through the ContentResolver, so a
     * missing file throws.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class PhoneMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            InputStream input = cr.openInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // decodeStream gives null for bytes it cannot decode, and that null is returned rather
            // than an exception.
            input.close();
            return bitmap;
        }
    }

    /**
     * Draws a solid-colour bitmap and encodes it as PNG, which is lossless, so the quality of 100
     * has no effect; image(400, 200, RED) gives a landscape picture for the crop test.
     */
    static byte[] image(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The .jpeg name does not decide the format: a test writes PNG bytes there and BitmapFactory
     * decodes by content.
     */
    static File defaultPhoto() {
        return new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name + "/photo.jpeg");
    }

    static int iconColour(Activity activity, int id) {
        // Reads pixel (1, 1) of the icon's bitmap, so the drawable must be a BitmapDrawable at
        // least two pixels wide and high, or the cast or getPixel throws.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getPixel(1, 1);
    }

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Expected incoming icon colours when the stored service is on and off.
     */
    static final int INCOMING_ON = Color.parseColor("#2E7D32");
    static final int INCOMING_OFF = Color.parseColor("#757575");

    /**
     * FileProvider keeps its roots for the process, while each test has its own external storage.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is opened by reflection and read with a null
        // receiver; a renamed field makes every test fail here.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void incomingWithoutDefaultPhotoAsksForOne() {
        StartActivity activity = start();
        activity.findViewById(R.id.incomingService).performClick();

        assertEquals("Select Default Photo...", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        // Without a default photo the service stays off and the icon keeps its off colour.
        assertFalse(Preferences_Value.getServiceOnOff("SERVICE_ONOFF", activity));
        assertEquals(INCOMING_OFF, iconColour(activity, R.id.incomingService));
    }

    @Test
    public void pickedDefaultPhotoIsCroppedAndSaved() throws Exception {
        StartActivity activity = start();
        activity.findViewById(R.id.setPhoto).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing, so no crop screen follows.
        assertNull(shadowOf(activity).getNextStartedActivity());

        final Uri picked = Uri.parse("content://media/external/images/media/7");
        final byte[] png = image(400, 200, Color.RED);
        // The supplier makes a new stream on each open, so the picked URI can be read more than
        // once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        activity.findViewById(R.id.setPhoto).performClick();
        pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());

        // The crop intent is passed in so CropActivity gets the picked data and extras exactly as
        // StartActivity sent them.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id.done).performClick();
        assertTrue(cropActivity.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(defaultPhoto().getPath());
        // The 400 by 200 picture keeps its full height of 200 and loses width, so the saved crop
        // is narrower than tall.
        assertEquals(200, saved.getHeight());
        assertTrue("cropped to the portrait screen", saved.getWidth() < saved.getHeight());
    }

    @Test
    public void incomingWithDefaultPhotoTogglesTheStoredService() throws Exception {
        // The default photo is written before the activity starts, so the click finds one.
        defaultPhoto().getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(defaultPhoto());
        out.write(image(10, 10, Color.BLUE));
        out.close();

        StartActivity activity = start();
        activity.findViewById(R.id.incomingService).performClick();
        assertTrue(Preferences_Value.getServiceOnOff("SERVICE_ONOFF", activity));
        assertEquals(INCOMING_ON, iconColour(activity, R.id.incomingService));
        // A second, freshly built StartActivity also shows on, so the state comes from storage,
        // not from the first activity's view.
        assertEquals(INCOMING_ON, iconColour(start(), R.id.incomingService));

        activity.findViewById(R.id.incomingService).performClick();
        assertFalse(Preferences_Value.getServiceOnOff("SERVICE_ONOFF", activity));
        assertEquals(INCOMING_OFF, iconColour(activity, R.id.incomingService));
    }

    @Test
    public void outgoingSwapsItsIcon() {
        StartActivity activity = start();
        activity.findViewById(R.id.outgoingService).performClick();
        // Outgoing only swaps its icon colours; no stored value is checked for it.
        assertEquals(Color.parseColor("#1565C0"), iconColour(activity, R.id.outgoingService));
        activity.findViewById(R.id.outgoingService).performClick();
        assertEquals(Color.parseColor("#616161"), iconColour(activity, R.id.outgoingService));
    }

    @Test
    public void chosenThemeIsStored() {
        StartActivity activity = start();
        activity.findViewById(R.id.setTheme).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetThemeActivity.class.getName(), intent.getComponent().getClassName());

        SetThemeActivity themes = Robolectric.buildActivity(SetThemeActivity.class, intent).setup().get();
        ListView list = (ListView) themes.findViewById(R.id.theme_list);
        // Row 1 of the theme list stores "Green" and closes the theme screen.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("Green", new SharedPrefs(themes).getTheme());
        assertTrue(themes.isFinishing());
    }

    @Test
    public void backOpensTheMainScreen() {
        StartActivity activity = start();
        activity.findViewById(R.id.img_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsNeverShowSoTheirFlagsStay() {
        StartActivity activity = start();
        // The ad stubs never fill or load, so no ad shows, these flags keep true and nothing else
        // is started.
        assertTrue(MainActivity.fb_show);
        assertTrue(CropActivity.fb_show1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
