/*
 * The static helpers keep the fragment under one fixed tag. add replaces the container's content,
 * attaches at once and sets a load task that posts the tag on the Bus. onActivityCreated runs that
 * task once, and the owner reports back through showEmptyView or showErrorView. These swap the
 * spinner for a message and an optional retry button, which brings the spinner back and runs the
 * task again. Every view method returns early until onCreateView has built the views.
 */
package com.solberio.android.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mcxiaoke.bus.Bus;
import com.solberio.android.R;

/**
 * Covers a screen while its data loads: a spinner, then an empty or error text with a retry.
 */
public class LoadingFragment extends Fragment {

    private Runnable loadTask;
    private boolean hasBackground;
    private Drawable background;
    private ProgressBar progressBar;
    private TextView messageView;
    private Button retryButton;

    /**
     * Fixed, so find and remove locate whatever add put in place.
     */
    private static final String TAG = "LoadingFragment";

    /**
     * Puts a loading view of the given colour in containerId. The tag is the load key: it is posted
     * on the Bus once the loading view is up (and again on retry), and its owner loads when it hears it.
     */
    public static void add(FragmentManager manager, int containerId, final String tag, int color) {
        LoadingFragment fragment = newInstance(color);
        fragment.setLoadTask(new Runnable() {
            @Override
            public void run() {
                Bus.getDefault().post(tag);
            }
        });
        // Replace removes anything already in the container. commitAllowingStateLoss lets this run
        // even after the activity's state was saved.
        manager.beginTransaction().replace(containerId, fragment, TAG).commitAllowingStateLoss();
        // Runs the transaction now, so find works as soon as add returns.
        manager.executePendingTransactions();
    }

    public static LoadingFragment find(FragmentManager manager) {
        Fragment fragment = manager.findFragmentByTag(TAG);
        // Null when nothing is under the tag or another fragment type holds it.
        return fragment instanceof LoadingFragment ? (LoadingFragment) fragment : null;
    }

    public static void remove(FragmentManager manager) {
        Fragment fragment = manager.findFragmentByTag(TAG);
        // Does nothing when no fragment is under the tag.
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static LoadingFragment newInstance(int color) {
        LoadingFragment fragment = new LoadingFragment();
        // Instances made here always draw the given colour behind the spinner.
        fragment.setHasBackground(true);
        fragment.setBackgroundDrawable(new ColorDrawable(color));
        return fragment;
    }

    public void setLoadTask(Runnable loadTask) {
        this.loadTask = loadTask;
    }

    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Clickable so taps on the covered area do not reach the views beneath it.
        root.setClickable(true);
        if (hasBackground && background != null) {
            root.setBackground(background);
        }
        progressBar = new ProgressBar(getActivity());
        messageView = new TextView(getActivity());
        messageView.setGravity(Gravity.CENTER);
        retryButton = new Button(getActivity());
        retryButton.setText(R.string.retry);
        root.addView(progressBar);
        root.addView(messageView);
        root.addView(retryButton);
        // Every new view starts in the loading state.
        showLoadingView();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is triggered here, after the host activity exists; with add, this posts
        // the tag on the Bus.
        if (loadTask != null) {
            loadTask.run();
        }
    }

    public void showLoadingView() {
        // Calls made before onCreateView are dropped, since the views do not exist yet.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Hides only the spinner; the message and retry button keep their current state.
     */
    public void stopSpinning() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showEmptyView(String msg, boolean canRetry) {
        // canRetry false shows no retry button, while true reuses loadTask, which for add posts
        // the tag again.
        showMessage(msg, canRetry ? loadTask : null);
    }

    public void showErrorView(int errorCode, String msg, boolean canRetry) {
        showMessage(msg, canRetry ? loadTask : null);
    }

    public void showErrorView(int errorCode, String msg, Runnable retryTask, boolean canRetry) {
        // The retry button appears exactly when retryTask is non-null. canRetry true with a null
        // task gives no button, and canRetry false with a task still shows one.
        showMessage(msg, canRetry || retryTask != null ? retryTask : null);
    }

    private void showMessage(String msg, final Runnable retryTask) {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
        // The listener below is set even when the button is hidden, but a hidden button cannot be
        // tapped, so a null task never runs.
        retryButton.setVisibility(retryTask == null ? View.GONE : View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the spinner before running the task, so its result can replace it
                // again.
                showLoadingView();
                retryTask.run();
            }
        });
    }
}
