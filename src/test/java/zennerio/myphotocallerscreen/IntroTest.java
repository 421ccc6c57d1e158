/*
 * Robolectric tests that drive the launch flow: a two-page intro pager on first launch, its skip
 * once the stored flag reads "True", the splash screen's timed hand-off, and the main screen's
 * buttons and app list. Each test builds its activity with setup(), which runs it through resume,
 * then clicks views and reads the next started intent from the activity's shadow, where a null
 * means nothing was launched.
 */
package zennerio.myphotocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import zennerio.myphotocallerscreen.Intro.SharedPrefs;
import zennerio.myphotocallerscreen.Intro.ViewPagerActivity;
import zennerio.myphotocallerscreen.Splash.Splesh.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void firstLaunchShowsTwoPagesThenFinishStartsSplash() {
        ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        // Runs anything posted to the main looper during setup, so the pager and its adapter are
        // read in their settled state.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Nothing is launched on a first launch, so the flag check has to fall through to the
        // pager.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.next).performClick();
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.finish).performClick();
        // Finishing stores the flag as the string "True", the same value the next test seeds to
        // skip the pager.
        assertEquals("True", new SharedPrefs(activity).getIsFirstTimeLoading());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchSkipsThePager() {
        // Robolectric gives each test fresh preferences, so the flag is written here, before the
        // activity is built, for its onCreate to see it.
        new SharedPrefs(RuntimeEnvironment.getApplication()).setIsFirstTimeLoading("True");
        ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashOpensMainScreenAfterItsDelay() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advances the paused main looper's clock by two seconds; together with the null check
        // above, this shows the splash delay is above zero and at most two seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainScreenOpensStartContactsAndAppLinks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_contacts).performClick();
        assertEquals(SetPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ListView list = (ListView) activity.findViewById(R.id.app_list);
        String[] names = activity.getResources().getStringArray(R.array.app_names);
        // A ListView only creates rows that fit on screen, so this count matches the array only
        // while every row fits.
        assertEquals(names.length, list.getChildCount());
        assertEquals(names[1], ((TextView) list.getChildAt(1).findViewById(R.id.txtname)).getText().toString());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.imglogo)).getDrawable());

        // Position 1 indexes both app_names and app_links, which must stay in the same order for
        // the name shown and the link opened to agree.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(activity.getResources().getStringArray(R.array.app_links)[1]), view.getData());
    }
}
