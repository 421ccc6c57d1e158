/*
 * Drives SetPhotoActivity under Robolectric with two phone contacts and one stored photo. It
 * checks the rows, the search filter, the check path through the gallery pick and CropActivity
 * into DatabaseHandler, and the uncheck path that deletes. Images are small solid-colour bitmaps,
 * so each test can tell which photo a row shows from the colour of one pixel.
 * StartActivityTest.PhoneMediaStore is installed as a shadow for the whole class.
 */
package zennerio.myphotocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import zennerio.myphotocallerscreen.Adapter.ContactsListAdapter;
import zennerio.myphotocallerscreen.model.ContactData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartActivityTest.PhoneMediaStore.class)
public class ContactsScreenTest {

    DatabaseHandler database;
    ActivityController<SetPhotoActivity> controller;
    SetPhotoActivity activity;
    ListView list;

    /**
     * Alice has a phone photo and a stored one; Bob has neither.
     */
    @Before
    public void openContactsScreen() {
        // Alice's phone number normalizes to "9876543210", the number her stored blue photo is
        // saved under, and that match is what makes her row checked.
        PhoneContacts.install(new Object[]{1L, "Alice", "+91 98765 43210", StartActivityTest.image(8, 8, Color.RED)},
                new Object[]{2L, "Bob", "555-0100", null});
        database = new DatabaseHandler(RuntimeEnvironment.getApplication());
        database.addContact(new ContactData(0, "Alice", "9876543210", StartActivityTest.image(8, 8, Color.BLUE)));
        // setup runs create, start and resume, so the list is filled before each test.
        controller = Robolectric.buildActivity(SetPhotoActivity.class).setup();
        activity = controller.get();
        list = (ListView) activity.findViewById(R.id.contact_list);
    }

    View row(int position) {
        // Builds a fresh row from the adapter instead of reading the list's laid-out children, so
        // it reflects state after notifyDataSetChanged without a layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    static int photoColour(View row) {
        // Reads pixel (1,1), which lies inside the 8x8 test images.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_photo)).getDrawable()).getBitmap().getPixel(1, 1);
    }

    static boolean checked(View row) {
        return ((CheckBox) row.findViewById(R.id.checklist)).isChecked();
    }

    @Test
    public void listsContactsWithPhotoAndStoredState() {
        assertEquals(2, list.getChildCount());
        View alice = list.getChildAt(0);
        assertEquals("Alice", ((TextView) alice.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("+91 98765 43210", ((TextView) alice.findViewById(R.id.tv_details)).getText().toString());
        // The row shows the phone photo (red), not the stored one (blue).
        assertEquals(Color.RED, photoColour(alice));
        assertTrue(checked(alice));

        View bob = list.getChildAt(1);
        // Bob has no photo, so his row shows a placeholder of this colour.
        assertEquals(Color.parseColor("#90A4AE"), photoColour(bob));
        assertFalse(checked(bob));
    }

    @Test
    public void searchFiltersByName() {
        EditText search = (EditText) activity.findViewById(R.id.search);
        // Uppercase "BO" still finds Bob, so the filter ignores case.
        search.setText("BO");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bob", ((ContactsListAdapter) list.getAdapter()).getItem(0).getContact_name());
        search.setText("");
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void checkingPicksCropsAndStoresThePhoto() {
        // Checking a contact with no stored photo starts a gallery pick.
        list.getChildAt(1).findViewById(R.id.checklist).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        final Uri picked = Uri.parse("content://media/external/images/media/9");
        final byte[] png = StartActivityTest.image(300, 600, Color.GREEN);
        // The picked URI streams a 300x600 green image, which the crop trims to the test screen's
        // proportions before saving.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        Robolectric.buildActivity(CropActivity.class, crop).setup().get().findViewById(R.id.done).performClick();

        // Bob's "555-0100" is stored as "5550100" once the dash is removed.
        ContactData stored = database.getContact("5550100");
        assertEquals("Bob", stored.getName());
        int pixel = BitmapFactory.decodeByteArray(stored.getPhoto(), 0, stored.getPhoto().length).getPixel(1, 1);
        // JPEG is lossy, so the colour is checked with a tolerance.
        assertTrue("the picked green image, as JPEG", Color.green(pixel) > 250 && Color.red(pixel) < 5);
        // Pausing and resuming runs onResume's notifyDataSetChanged.
        controller.pause().resume();
        assertTrue(checked(row(1)));
    }

    @Test
    public void uncheckingDeletesTheStoredPhoto() {
        // Alice already has a stored photo, so this click unchecks her.
        list.getChildAt(0).findViewById(R.id.checklist).performClick();
        assertEquals("Photo successfully remove from Contact...", ShadowToast.getTextOfLatestToast());
        assertNull(database.getContact("9876543210"));
        assertFalse(checked(row(0)));
    }

    @Test
    public void databaseKeepsOnePhotoPerNumber() {
        // A second addContact for the same number replaces the first row.
        database.addContact(new ContactData(0, "Alice B", "9876543210", new byte[]{1}));
        ContactData stored = database.getContact("9876543210");
        assertEquals("Alice B", stored.getName());
        assertEquals(1, stored.getPhoto().length);
    }
}
