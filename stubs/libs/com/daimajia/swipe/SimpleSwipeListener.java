// Stand-in for com.daimajia.swipe.SimpleSwipeListener (AndroidSwipeLayout, not served here): only the members the app calls.
package com.daimajia.swipe;

/** A SwipeListener that does nothing; override what you need. */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
