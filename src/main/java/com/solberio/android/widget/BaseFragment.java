package com.solberio.android.widget;

import android.app.Fragment;

import com.mcxiaoke.bus.Bus;
import com.solberio.android.fragment.LoadingFragment;

/**
 * Base of the fragments that cover part of their own view with the loading view while they load,
 * like BaseActivity does for screens: the tag given is posted on the Bus once the loading view is
 * up (and again on its retry), and the fragment starts its load when it hears it.
 */
public class BaseFragment extends Fragment {

    private static final String LOADING_TAG = "LoadingFragment";

    public void addLoadingFragment(int containerId, String tag, int color) {
        LoadingFragment fragment = LoadingFragment.newInstance(color);
        final String key = tag;
        fragment.setLoadTask(new Runnable() {
            @Override
            public void run() {
                Bus.getDefault().post(key);
            }
        });
        getChildFragmentManager().beginTransaction().replace(containerId, fragment, LOADING_TAG).commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    public LoadingFragment findLoadingFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(LOADING_TAG);
        return fragment instanceof LoadingFragment ? (LoadingFragment) fragment : null;
    }

    public void removeLoadingFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(LOADING_TAG);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
