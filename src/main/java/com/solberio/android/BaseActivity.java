package com.solberio.android;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.mcxiaoke.bus.Bus;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.http.HttpClient;

/**
 * Base of the app's screens: the action bar's back arrow, the loading view and request cancelling.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String LOADING_TAG = "LoadingFragment";

    /** Screens receive Bus events (@BusReceiver) while they live. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        Bus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void setUpToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void addLoadingFragment(int containerId, String tag, int color) {
        LoadingFragment fragment = LoadingFragment.newInstance(color);
        // The tag is the load key: posted on the Bus once the fragment is up (and again on retry).
        final String key = tag;
        fragment.setLoadTask(new Runnable() {
            @Override
            public void run() {
                Bus.getDefault().post(key);
            }
        });
        getFragmentManager().beginTransaction().replace(containerId, fragment, LOADING_TAG).commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
    }

    public LoadingFragment findLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(LOADING_TAG);
        return fragment instanceof LoadingFragment ? (LoadingFragment) fragment : null;
    }

    public void removeLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(LOADING_TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void cancelAllRequest() {
        HttpClient.getInstance().cancelAllRequest(this);
    }
}
