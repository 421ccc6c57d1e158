/*
 * Drives the start screen, which toggles the incoming service (its on/off state kept in
 * preferences), flips an in-memory outgoing flag, opens the theme screen and lets the user pick a
 * default photo from the gallery. A picked image is decoded into SetPhotoActivity's static bitmap
 * fields, and CropActivity is then started. Two AdMob interstitials are loaded at creation. When
 * the first is loaded, a photo pick shows it instead, and its close handler opens the gallery.
 * Facebook interstitials are shown at creation while static flags in MainActivity or CropActivity
 * are set, and each clears its flag once dismissed.
 */
package zennerio.myphotocallerscreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zennerio.myphotocallerscreen.Splash.Splesh.MainActivity;
import zennerio.myphotocallerscreen.Splash.Subfile.Glob;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView setPhoto, setTheme;
    LinearLayout layoutFirst, layoutSecond, layoutThird, layoutFourth;
    TextView textFirst, textSecond, textThird, textFourth;
    ImageView imageFirst, imageSecond, imageThird;
    ImageView incomingService, outgoingService;
    private boolean is_service_on_off;
    private InterstitialAd mInterstitialAdMob;
    private InterstitialAd mInterstitialAdMob1;

    /**
     * Request code for the gallery pick; onActivityResult handles only this code.
     */
    private final int PICK_IMAGE_GALLERY = 2;
    ImageView img_back;

    /**
     * Outgoing toggle state, kept only in memory: it starts false with each new activity and is
     * never saved.
     */
    private boolean out = false;
    public static String folderName = "CallerScreenDialer";
    public static String croppedPhotoFileName = "croppedphoto.jpg";

    Uri imageUri;
    InputStream inputStream = null;
    BufferedInputStream bufferedStream;
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    SharedPreferences preferences;
    AppCompatActivity activity;

    protected boolean isActive;
    boolean isPending;
    String pendingValue;
    String pendingPath;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;

        findBind();
        clickEvent();

        // The Facebook ad shows as soon as it loads. The flag stays set until a dismissal clears
        // it, so after a failed load the ad is tried again on the next creation.
        if (MainActivity.fb_show) {
            showfb();
        }

        if (CropActivity.fb_show1) {
            showfb1();
        }

        // Each interstitial field must be assigned before its load method runs, because the load
        // methods read the field rather than take the ad as a parameter.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        mInterstitialAdMob1 = createAdmobFullAd1();
        loadAdmobAd1();
    }


    private void findBind() {
        incomingService = (ImageView) findViewById(R.id.incomingService);
        outgoingService = (ImageView) findViewById(R.id.outgoingService);
        setTheme = (ImageView) findViewById(R.id.setTheme);
        setPhoto = (ImageView) findViewById(R.id.setPhoto);
        img_back = (ImageView) findViewById(R.id.img_back);
        
        // Only the incoming icon is restored from preferences; the outgoing icon keeps its layout
        // default.
        is_service_on_off = Preferences_Value.getServiceOnOff("SERVICE_ONOFF", StartActivity.this);
        if (is_service_on_off) {
            incomingService.setImageResource(R.drawable.incomingon);
        } else {
            incomingService.setImageResource(R.drawable.incomingservice);
        }

    }

    private void clickEvent() {
        incomingService.setOnClickListener(this);
        outgoingService.setOnClickListener(this);
        setPhoto.setOnClickListener(this);
        setTheme.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;

            //------------- Click on incomming service -------------------
            case R.id.incomingService:
                try {
                    // Reread from preferences so the flip below starts from the stored value
                    // rather than the one read in findBind.
                    is_service_on_off = Preferences_Value.getServiceOnOff("SERVICE_ONOFF", StartActivity.this);

                    Bitmap bitmap = null;
                    // Toggling requires a default photo named photo.jpeg in the edit folder; a
                    // missing file, a URI failure or a decode failure all leave bitmap null.
                    try {
                        String myimagepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + "photo.jpeg";
                        Uri uri = FileProvider.getUriForFile(StartActivity.this, "zennerio.myphotocallerscreen.provider", new File(myimagepath));
                        bitmap = MediaStore.Images.Media.getBitmap(StartActivity.this.getContentResolver(), uri);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Without a photo the toggle stays as it is and the user is sent to pick one.
                    // This happens either through the interstitial, whose close handler opens the
                    // gallery, or directly with a toast. The break leaves the switch from inside
                    // the try.
                    if (bitmap == null) {
                        if (mInterstitialAdMob.isLoaded()) {
                            showAdmobInterstitial();
                        } else {
                            Toast.makeText(getApplicationContext(), "Select Default Photo...", Toast.LENGTH_SHORT).show();
                            LittlePrincessHelper.openfromcontact = false;
                            openGallery();
                        }
                        break;
                    }
                    // Flips the state, saves it under SERVICE_ONOFF and swaps the icon to match.
                    if (is_service_on_off) {
                        is_service_on_off = false;
                        Preferences_Value.setServiceOnOff("SERVICE_ONOFF", is_service_on_off, StartActivity.this);
                        incomingService.setImageResource(R.drawable.incomingservice);
                    } else {
                        is_service_on_off = true;
                        Preferences_Value.setServiceOnOff("SERVICE_ONOFF", is_service_on_off, StartActivity.this);
                        incomingService.setImageResource(R.drawable.incomingon);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            //------------------ click ou going call ---------------------
            case R.id.outgoingService:
                toggleOutgoingService();
                break;

            //------------- click on set photo -----------------
            case R.id.setPhoto:
                // When the ad is loaded, the gallery is not opened here; onAdClosed in
                // createAdmobFullAd opens it.
                if (mInterstitialAdMob.isLoaded()) {
                    showAdmobInterstitial();
                } else {
                    // Clears the flag that ContactsListAdapter.pickContactPhoto sets to true.
                    LittlePrincessHelper.openfromcontact = false;
                    openGallery();
                }
                break;

            //---------- click on set theme ------------------
            case R.id.setTheme:
                // The theme screen starts whether or not the second interstitial is ready;
                // showAdmobInterstitial1 does nothing if it is not loaded.
                startActivity(new Intent(this, SetThemeActivity.class));
                showAdmobInterstitial1();
                break;
        }
    }

    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, PICK_IMAGE_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Pick image from gallery
        switch (requestCode) {
            // On a cancelled pick, data can be null. The resulting exception lands in the empty
            // outer catch, and CropActivity is not started.
            case PICK_IMAGE_GALLERY:
                try {
                    Uri selectedImage = data.getData();
                    try {
                        // The decoded image is handed to later screens through a static field. If
                        // decoding throws IOException, the field is cleared so that no earlier
                        // pick reaches the crop screen.
                        SetPhotoActivity.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        SetPhotoActivity.bitmap = null;
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // If bitmap was cleared above, this call throws and the outer catch skips
                    // starting CropActivity.
                    SetPhotoActivity.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                    Log.e("Activity", "Pick from Gallery::>>> ");
                    try {
                        // A second, separate decode of the same image; an IOException here is
                        // printed and CropActivity still starts.
                        SetPhotoActivity.bitmapselectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent imgEdit = new Intent(this, CropActivity.class);
                    startActivity(imgEdit);
                } catch (Exception e) {
                }
                break;
        }
    }

    //Return to the main screen
    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity and finishes this screen rather than popping the back
        // stack.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    // Click on out going service
    private void toggleOutgoingService() {
        if (out) {
            out = false;
            outgoingService.setImageResource(R.drawable.outgoingservice);
        } else {
            out = true;
            outgoingService.setImageResource(R.drawable.outgoingon);
        }
    }

    //===============================================================================================
    private void showfb() {
        // Loads with the first Facebook interstitial id and shows the ad from onAdLoaded, so it
        // appears whenever loading finishes.
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
                // Clearing the flag stops later onCreate calls from showing this ad again.
                MainActivity.fb_show = false;
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Builds the AdMob interstitial that stands in front of the photo pick. Closing it reloads a
     * fresh ad for next time, then opens the gallery with the same toast and flag reset as the
     * direct path in onClick.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
                Toast.makeText(getApplicationContext(), "Select Default Photo...", Toast.LENGTH_SHORT).show();
                LittlePrincessHelper.openfromcontact = false;
                openGallery();
            }

            @Override
            public void onAdOpened() {
            }
        });
        return mInterstitialAd;
    }

    private void loadAdmobAd() {
        // Reads the field, so it must run only after createAdmobFullAd's result is assigned;
        // onAdClosed calls it again for the next show.
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing when the ad is missing or not yet loaded; callers in onClick check isLoaded
     * first and open the gallery themselves otherwise.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Same flow as showfb, but with the second Facebook id and CropActivity's flag.
     */
    private void showfb1() {
        final com.facebook.ads.InterstitialAd interstitialAd1 = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd1.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
                // Cleared on dismissal, so this ad shows at most once each time the flag is set.
                CropActivity.fb_show1 = false;
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                interstitialAd1.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        });

        interstitialAd1.loadAd();
    }

    /**
     * Uses the same ad unit id as createAdmobFullAd. On close it only reloads and does not open the
     * gallery.
     */
    private InterstitialAd createAdmobFullAd1() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd1();
            }

            @Override
            public void onAdOpened() {
            }
        });
        return mInterstitialAd;
    }

    private void loadAdmobAd1() {
        // Like loadAdmobAd, this needs mInterstitialAdMob1 assigned first; it is also called after
        // each close.
        mInterstitialAdMob1.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial1() {
        // Skipped without notice when the ad is not loaded, so the theme screen opens with no ad.
        if (mInterstitialAdMob1 != null && mInterstitialAdMob1.isLoaded()) {
            mInterstitialAdMob1.show();
        }
    }


}
