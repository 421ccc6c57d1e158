/*
 * Reads the static SetPhotoActivity.bitmapselectedImage both when it opens and again on Done, so
 * that field must be set before this activity starts. On Done, the crop and the save run one after
 * the other on the UI thread, and then the activity finishes. The JPEG goes to DatabaseHandler
 * under LittlePrincessHelper.contact_no, or to photo.jpeg in the Glob.Edit_Folder_name folder
 * under external storage.
 */
package zennerio.myphotocallerscreen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import zennerio.myphotocallerscreen.Splash.Subfile.Glob;
import zennerio.myphotocallerscreen.model.ContactData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picked image (SetPhotoActivity's statics); Done crops it to the screen's proportions
 * and saves it for the contact in LittlePrincessHelper, or as the default photo.
 */
public class CropActivity extends AppCompatActivity {

    /**
     * Cleared when StartActivity's second Facebook interstitial is dismissed.
     */
    public static boolean fb_show1 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(SetPhotoActivity.bitmapselectedImage);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(crop(SetPhotoActivity.bitmapselectedImage));
            }
        });
    }

    /**
     * The largest centred part of the image that has the screen's proportions.
     */
    private Bitmap crop(Bitmap source) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = source.getWidth();
        int height = source.getHeight();
        // Compares the image's and the screen's width-to-height ratios by cross-multiplying, and
        // the long casts keep those products from overflowing. A 1000x500 image on a 1080x1920
        // screen is too wide, so width becomes 500*1080/1920 = 281 and the cut starts at x = 359.
        if ((long) width * metrics.heightPixels > (long) height * metrics.widthPixels) {
            width = height * metrics.widthPixels / metrics.heightPixels;
        } else {
            // A 300x600 image on the same screen is too tall instead, so height becomes
            // 300*1920/1080 = 533 and the cut starts at y = 33.
            height = width * metrics.heightPixels / metrics.widthPixels;
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    private void save(Bitmap photo) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        try {
            // addContact replaces any row with the same number, so saving again for a contact
            // overwrites its photo.
            if (LittlePrincessHelper.openfromcontact) {
                new DatabaseHandler(this).addContact(new ContactData(0, LittlePrincessHelper.contact_name,
                        LittlePrincessHelper.contact_no, baos.toByteArray()));
            } else {
                File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
                folder.mkdirs();
                FileOutputStream out = new FileOutputStream(new File(folder, "photo.jpeg"));
                out.write(baos.toByteArray());
                out.close();
            }
            Toast.makeText(getApplicationContext(), "Photo saved...", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even after a failed write, and the toast above shows only on success.
        finish();
    }
}
