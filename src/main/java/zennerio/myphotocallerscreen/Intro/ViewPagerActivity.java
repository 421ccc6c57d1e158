/*
 * Entry screen for the intro. While the stored first-time flag is unset, it shows the intro pages
 * in a ViewPager; otherwise it starts SplashActivity and finishes itself.
 */
package zennerio.myphotocallerscreen.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import zennerio.myphotocallerscreen.R;
import zennerio.myphotocallerscreen.SplashActivity;

public class ViewPagerActivity extends AppCompatActivity {

    /**
     * Static so that the static next_fragment can reach it; it is assigned only on the branch that
     * shows the intro.
     */
    static ViewPager viewPager;
    ViewPagerAdapter adapter;

    SharedPrefs sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        sharedPrefs = new SharedPrefs(this);

        // The pager is shown for "False", a single space or the empty default. Any other value,
        // such as the "True" stored by SecondFragment, goes to the splash screen.
        if (sharedPrefs.getIsFirstTimeLoading().equals("False") || sharedPrefs.getIsFirstTimeLoading().equals(" ") || sharedPrefs.getIsFirstTimeLoading().equals("")) {

            // Find ViewPager
            viewPager = (ViewPager) findViewById(R.id.viewpager);

            // Create the adapter, initialize its fragments, and pass it to ViewPager
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);

        } else {
            startActivity(new Intent(ViewPagerActivity.this, SplashActivity.class));
            finish();
        }
    }


    /**
     * Moves the pager forward one page from its current item, for example from 0 to 1; ViewPager
     * keeps the index inside the adapter's range.
     */
    public static void next_fragment(View v) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

}
