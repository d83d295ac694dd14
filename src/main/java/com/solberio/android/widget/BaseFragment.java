package com.solberio.android.widget;

import android.app.Fragment;

import com.solberio.android.fragment.LoadingFragment;

/**
 * Base of the fragments that cover part of their own view with the loading view while they load,
 * like BaseActivity does for screens: the tag given is posted on the Bus once the loading view is
 * up (and again on its retry), and the fragment starts its load when it hears it.
 */
public class BaseFragment extends Fragment {

    public void addLoadingFragment(int containerId, String tag, int color) {
        LoadingFragment.add(getChildFragmentManager(), containerId, tag, color);
    }

    public LoadingFragment findLoadingFragment() {
        return LoadingFragment.find(getChildFragmentManager());
    }

    public void removeLoadingFragment() {
        LoadingFragment.remove(getChildFragmentManager());
    }
}
