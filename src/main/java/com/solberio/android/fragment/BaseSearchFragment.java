/*
 * Abstract fragment base whose subclasses handle the back key and the search menu action.
 */
package com.solberio.android.fragment;

import android.app.Fragment;

public abstract class BaseSearchFragment extends Fragment{
    public static final String TAG = "SearchFragment";
    public abstract boolean onBackPressed();
    public abstract void onSearchMenuPressed();
}
