/*
 * Supplies the intro pager's pages by position.
 */
package zennerio.myphotocallerscreen.Intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two intro pages: FirstFragment, then SecondFragment.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount limits positions to 0 and 1, so any position other than 0 yields a
        // SecondFragment.
        if (position == 0) {
            return new FirstFragment();
        }
        // Made through its factory method rather than a constructor.
        return SecondFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
