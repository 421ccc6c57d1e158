/*
 * Inflates the first intro page and passes clicks on its next view, together with that view, to
 * the static ViewPagerActivity.next_fragment.
 */
package zennerio.myphotocallerscreen.Intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zennerio.myphotocallerscreen.R;

/**
 * First intro page; its Next view moves the pager on through ViewPagerActivity.next_fragment.
 */
public class FirstFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_first, container, false);

        layout.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewPagerActivity.next_fragment(view);
            }
        });

        return layout;
    }
}
