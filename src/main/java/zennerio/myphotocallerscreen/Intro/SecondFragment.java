/*
 * Second intro page. Its finish button records in SharedPrefs that the intro has been seen, opens
 * SplashActivity, and closes the hosting activity so that the intro screens are left behind.
 */
package zennerio.myphotocallerscreen.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zennerio.myphotocallerscreen.R;
import zennerio.myphotocallerscreen.SplashActivity;

public class SecondFragment extends Fragment {


    public SecondFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment without an arguments Bundle, so there is no state to pass or restore.
     */
    public static SecondFragment newInstance() {
        SecondFragment fragment = new SecondFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    TextView finish;

    SharedPrefs sharedPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_second, container, false);

        finish = (TextView) layout.findViewById(R.id.finish);

        // This is created here and not in onCreate because it needs getContext(), which is
        // available once the fragment is attached and onCreateView runs.
        sharedPrefs = new SharedPrefs(getContext());

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing "True" makes ViewPagerActivity skip the intro on later launches, because
                // that activity shows the pages only for "False", " " or an empty value.
                sharedPrefs.setIsFirstTimeLoading("True");
                startActivity(new Intent(getContext(), SplashActivity.class));
                // Finishing the host activity means pressing Back on the splash screen does not
                // return to the intro.
                getActivity().finish();
            }
        });

        return layout;
    }
}
