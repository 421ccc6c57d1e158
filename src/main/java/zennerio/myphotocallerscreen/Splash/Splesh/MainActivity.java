/*
 * Wires two buttons to StartActivity and SetPhotoActivity. Fills a list for AppList_Adapter from
 * three string arrays of links, icons and names, and tapping a row opens its link with
 * ACTION_VIEW.
 */
package zennerio.myphotocallerscreen.Splash.Splesh;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import zennerio.myphotocallerscreen.R;
import zennerio.myphotocallerscreen.SetPhotoActivity;
import zennerio.myphotocallerscreen.Splash.Adapter.AppList_Adapter;
import zennerio.myphotocallerscreen.StartActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main screen: opens the caller-screen settings and the contacts screen, and lists the maker's
 * other apps.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Cleared when StartActivity's Facebook interstitial is dismissed.
     */
    public static boolean fb_show = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_contacts).setOnClickListener(this);

        // The three arrays are matched by position, so they must keep the same length and order;
        // dLink is final so that the click listener can use it.
        final ArrayList<String> dLink = list(R.array.app_links);
        ListView appList = (ListView) findViewById(R.id.app_list);
        appList.setAdapter(new AppList_Adapter(this, dLink, list(R.array.app_icons), list(R.array.app_names)));
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uri.parse does not check the link, and an entry that no installed app can open
                // makes startActivity throw ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dLink.get(position))));
            }
        });
    }

    private ArrayList<String> list(int arrayId) {
        // Copies into an ArrayList, since the list from Arrays.asList has a fixed size.
        return new ArrayList<String>(Arrays.asList(getResources().getStringArray(arrayId)));
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are given this listener, so no other view reaches this switch.
        switch (v.getId()) {
            case R.id.btn_start:
                startActivity(new Intent(this, StartActivity.class));
                break;
            case R.id.btn_contacts:
                startActivity(new Intent(this, SetPhotoActivity.class));
                break;
        }
    }
}
