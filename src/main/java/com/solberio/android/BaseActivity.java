/*
 * Base of the app's screens. It registers with the default Bus in onCreate and unregisters in
 * onDestroy, turns the action bar's home button into a back press, and passes loading-view and
 * request-cancel calls on to LoadingFragment and HttpClient, with this activity's fragment manager
 * or the activity itself.
 */
package com.solberio.android;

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

    /** Screens receive Bus events (@BusReceiver) while they live. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, which runs before super.onDestroy; a subclass
        // must call both supers to keep the registration balanced.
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
        // The home id belongs to the arrow that setUpToolbar turns on. Sending it through
        // onBackPressed makes it act like the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void addLoadingFragment(int containerId, String tag, int color) {
        // Uses the platform fragment manager from getFragmentManager, not the support library's.
        LoadingFragment.add(getFragmentManager(), containerId, tag, color);
    }

    public LoadingFragment findLoadingFragment() {
        return LoadingFragment.find(getFragmentManager());
    }

    public void removeLoadingFragment() {
        LoadingFragment.remove(getFragmentManager());
    }

    public void cancelAllRequest() {
        HttpClient.getInstance().cancelAllRequest(this);
    }
}
