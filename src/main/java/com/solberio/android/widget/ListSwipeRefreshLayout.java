package com.solberio.android.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

/**
 * SwipeRefreshLayout that only allows a swipe refresh when the given ListView
 * cannot scroll up any further.
 */
public class ListSwipeRefreshLayout extends SwipeRefreshLayout {

    public ListSwipeRefreshLayout(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }
    ListView listView;
    @Override
    public boolean canChildScrollUp() {
        // A direction of -1 asks whether the list can still scroll up. While it can, the refresh
        // gesture is blocked.
        return ViewCompat.canScrollVertically(listView,-1);
    }
}
