/*
 * Shows a paged list of passengers for the cached user's corporation in a RecyclerView and lets
 * entries be added or edited in fragments that slide in over it. onCreate adds a LoadingFragment
 * and gives it getPassenger as its load task. getPassenger builds the shared
 * SearchPassengersRequest that getNextPassenger and reLoadData later mutate, so it has to run
 * before either of them. Scrolling to the last row loads the next page while isLoading is false
 * and hasMoreItems is true. The add and edit fragments are dismissed by back presses or by their
 * finish listeners, which restore the title and floating button and refresh the list.
 */
package com.solberio.android.user;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.SearchPassengersPersonResponse;
import com.solberio.android.business.account.SearchPassengersRequest;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.fragment.ModifyPassengerFragment;
import com.solberio.android.fragment.UserAddPassengerFragment;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.user.adapter.UserPassengerAdapter;
import com.solberio.android.widget.MyLayoutManager;

/**
 * 员工管理界面
 *
 */
public class UserPassengerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Modes passed to updateTitle; FLAG_NONE restores the list title and shows the floating button
     * again.
     */
    private static final int FLAG_NONE = 2;
    private static final int EDIT_FLAG = 0;
    private static final int ADD_FLAG = 1;
    /**
     * Checked first in onBackPressed, so an open edit fragment is closed before the add fragment.
     */
    private boolean hasEditFragmentAdded = false;
    /**
     * Page copied into request.pageNumber by getPassenger; reLoadData resets both to 1.
     */
    int pageIndex = 1;

    UserInfoResponse userInfo;
    UserPassengerAdapter passengerAdapter;
    private boolean isAddfragmentShown = false;
    FloatingActionButton floatingBtn;

    /**
     * Cleared when a page comes back with fewer than 20 results, which stops scroll-triggered
     * loading.
     */
    boolean hasMoreItems = true;
    RecyclerView mListView;
    /**
     * Starts true so the scroll listener cannot request a next page before the first page has
     * arrived and the shared request exists.
     */
    boolean isLoading = true;
    MyLayoutManager myLayoutManager;
    Context context;
    private LoadingFragment mLoadingFragment;
    /**
     * Window coordinates of the floating button, recorded on its last tap and used as the edit
     * fragment's start position.
     */
    int downX;
    int downY;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_floating_action:
                int[] location = new int[2];
                floatingBtn.getLocationInWindow(location);   //获取在当前窗口内的绝对坐标
                downX = location[0];
                downY = location[1];
                // The button stays hidden while the add fragment is open; removeAddFragment shows
                // it again.
                floatingBtn.setVisibility(View.GONE);
                addAddPassengerFragment();
                updateTitle(ADD_FLAG);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int menuId = item.getItemId();
        // The toolbar home arrow goes through onBackPressed, so it closes an open fragment before
        // it leaves the activity.
        if (menuId == android.R.id.home) {
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_passanger_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_passenger);
        floatingBtn = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatingBtn.setRippleColor(getResources().getColor(R.color.blue));
        floatingBtn.setOnClickListener(this);


        // Its corpID is copied into every request that getPassenger builds.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        context = this;
        mListView = (RecyclerView) findViewById(R.id.user_passenger_list);
        myLayoutManager = new MyLayoutManager(getApplicationContext());
        passengerAdapter = new UserPassengerAdapter(this);
        mListView.setLayoutManager(myLayoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 20 rows, positions run from 0 to 19, so the check passes once position 19
                // is visible and the list is moving down (dy > 0).
                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();
                if (!isLoading && hasMoreItems && (lastVisibleItem >= totalItemCount - 1) && dy > 0) {
                    // Set before the request so that later scroll events in the same gesture do
                    // not send the same page twice.
                    isLoading = true;
                    getNextPassenger();
                }

            }
        });
        mLoadingFragment = new LoadingFragment();
        getFragmentManager().beginTransaction().add(R.id.passenger_progress_fragment, mLoadingFragment).commitAllowingStateLoss();
        // The same method is also the retry action of the error views shown by getPassenger and
        // reLoadData.
        mLoadingFragment.setLoadTask(new Runnable() {
            @Override
            public void run() {
                getPassenger();
            }
        });
    }

    /**
     * 显示编辑员工界面
     */
    private void addEditFragment(PersonModel pm) {
        // The tag given below is what removePassengerFragment looks up. When editing finishes, a
        // plain edit only redraws the rows; an add clears the list and calls getPassenger, which
        // builds a fresh request from pageIndex.
        ModifyPassengerFragment mpf = new ModifyPassengerFragment();
        mpf.setData(pm, 2);
        mpf.setStartPosition(downX, downY);
        mpf.setOnEditFinishedListener(new ModifyPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isAdd) {
                removePassengerFragment();
                if (!isAdd) {
                    passengerAdapter.notifyDataSetChanged();
                } else {
                    UserPassengerActivity.this.showLoadingFragment();
                    passengerAdapter.getData().clear();
                    UserPassengerActivity.this.getPassenger();
                }
            }

        });
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container1, mpf, "ModifyPassengerFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        // Rebuilds the options menu now that a fragment covers the list.
        invalidateOptionsMenu();
        hasEditFragmentAdded = true;
    }

    private void addAddPassengerFragment() {
        // When the fragment reports it is finished, it is removed and the list is reloaded from
        // page 1 through reLoadData.
        UserAddPassengerFragment addPassengerFragment = new UserAddPassengerFragment();
        addPassengerFragment.setType(2);
        addPassengerFragment.setOnEditFinishedListener(new UserAddPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished() {
                removeAddFragment();
                reLoadData();
            }

        });
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container1, addPassengerFragment, "UserAddPassengerFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        invalidateOptionsMenu();
        isAddfragmentShown = true;
    }

    @Override
    public void onBackPressed() {
        // Closes the topmost screen first; the activity itself goes back only when neither
        // fragment flag is set.
        if (hasEditFragmentAdded) {
            removePassengerFragment();
        } else if (isAddfragmentShown) {
            removeAddFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Null until getPassenger runs; the paging methods change its pageNumber in place.
     */
    SearchPassengersRequest request;

    private void getNextPassenger() {
        // Incremented before sending and decremented on failure. For example, if page 3 fails, the
        // count returns to 2, and the next scroll to the bottom asks for page 3 again.
        request.pageNumber++;
        HttpClient.getInstance().sendRequest(UserPassengerActivity.this, request, new ResponseCallback<SearchPassengersPersonResponse>() {

            @Override
            public void onFailure(int statusCode, String reason) {
                request.pageNumber--;
                passengerAdapter.setHasMoreItems(true);
                // Clearing the flag lets the next scroll retry the page.
                isLoading = false;
            }

            @Override
            public void onSuccess(SearchPassengersPersonResponse response) {
                // With no results, the adapter's last row is removed and the list is redrawn.
                if (response.results == null) {
                    //没有更多的选项
                    passengerAdapter.notifyItemRemoved(passengerAdapter.getItemCount() - 1);
                    passengerAdapter.removePositon(passengerAdapter.getItemCount() - 1);
                    passengerAdapter.notifyDataSetChanged();
                } else {
                    // A short page marks the end. For example, 13 results set both flags to false,
                    // and no further pages are requested.
                    if (response.results.size() < 20) {
                        hasMoreItems = false;
                        passengerAdapter.setHasMoreItems(false);
                    } else {
                        hasMoreItems = true;
                        passengerAdapter.setHasMoreItems(true);
                    }
                    initNextData(response);
                }
            }
        });
    }

    /**
     * Removes the adapter's last row before appending the new page, then clears isLoading so that
     * scrolling can fetch again.
     */
    public void initNextData(SearchPassengersPersonResponse response) {
        passengerAdapter.notifyItemRemoved(passengerAdapter.getItemCount() - 1);
        passengerAdapter.removePositon(passengerAdapter.getItemCount() - 1);
        passengerAdapter.addAll(response.results);
        passengerAdapter.notifyDataSetChanged();
        isLoading = false;
    }

    private void reLoadData() {
        // The list is emptied and the loading view is shown before the request, so stale rows are
        // not visible during the reload.
        showLoadingFragment();
        passengerAdapter.getData().clear();
        passengerAdapter.notifyDataSetChanged();
        // Reuses the existing request, keeping its corpId and pageSize, and restarts at the first
        // page.
        request.pageNumber = pageIndex = 1;
        HttpClient.getInstance().sendRequest(UserPassengerActivity.this, request, new ResponseCallback<SearchPassengersPersonResponse>() {

            @Override
            public void onFailure(int statusCode, String reason) {
                mLoadingFragment.showErrorView(statusCode, reason, new Runnable() {
                    @Override
                    public void run() {
                        // The retry goes through getPassenger, which replaces the request rather
                        // than reusing this one.
                        getPassenger();
                    }
                }, false);
            }

            @Override
            public void onSuccess(SearchPassengersPersonResponse response) {
                if (response.results == null) {
                    mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                } else {
                    if (response.results.size() < 20) {
                        hasMoreItems = false;
                        passengerAdapter.setHasMoreItems(false);
                    } else {
                        hasMoreItems = true;
                        passengerAdapter.setHasMoreItems(true);
                    }
                    passengerAdapter.addAll(response.results);
                    // Each tap on an entry's edit action opens the edit fragment for that person
                    // and switches the title.
                    passengerAdapter.setOnEditDoneListener(new UserPassengerAdapter.OnEditDoneListener() {
                        @Override
                        public void onEditDone(PersonModel pm) {
                            addEditFragment(pm);
                            updateTitle(EDIT_FLAG);
                        }
                    });
                    // The adapter is attached only after its first data arrives.
                    mListView.setAdapter(passengerAdapter);
                    passengerAdapter.notifyDataSetChanged();
                    hideLoadingFragment();
                    isLoading = false;
                }
            }
        });
    }

    /**
     * 获取员工列表
     */
    private void getPassenger() {
        // A new request is built on every call. Its pageSize of 20 matches the "fewer than 20"
        // end-of-list checks.
        request = new SearchPassengersRequest();
        request.corpId = userInfo.corpID;
        request.pageSize = 20;
        request.pageNumber = pageIndex;
        HttpClient.getInstance().sendRequest(UserPassengerActivity.this, request, new ResponseCallback<SearchPassengersPersonResponse>() {
            @Override
            public void onFailure(int statusCode, String reason) {
                mLoadingFragment.showErrorView(statusCode, reason, new Runnable() {
                    @Override
                    public void run() {
                        getPassenger();
                    }
                }, false);
            }

            @Override
            public void onSuccess(SearchPassengersPersonResponse response) {
                if (response.results == null) {
                    mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                } else {
                    // An empty first page shows the empty message instead of an empty list.
                    if (request.pageNumber == 1 && response.results.size() == 0) {
                        mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                    } else {
                        if (response.results.size() < 20) {
                            hasMoreItems = false;
                            passengerAdapter.setHasMoreItems(false);
                        } else {
                            hasMoreItems = true;
                            passengerAdapter.setHasMoreItems(true);
                        }
                        passengerAdapter.addAll(response.results);
                        passengerAdapter.setOnEditDoneListener(new UserPassengerAdapter.OnEditDoneListener() {
                            @Override
                            public void onEditDone(PersonModel pm) {
                                addEditFragment(pm);
                                updateTitle(EDIT_FLAG);
                            }
                        });
                        mListView.setAdapter(passengerAdapter);
                        passengerAdapter.notifyDataSetChanged();
                        // The loading overlay is hidden only once rows are ready; on failure or an
                        // empty result it stays visible with the error or empty view.
                        hideLoadingFragment();
                        isLoading = false;
                    }
                }
            }
        });
    }

    public void showLoadingFragment() {
        // The overlay is shown again and switched back to its loading state, which replaces any
        // earlier error or empty view.
        getFragmentManager().beginTransaction().show(mLoadingFragment).commitAllowingStateLoss();
        mLoadingFragment.showLoadingView();
    }

    public void hideLoadingFragment() {
        getFragmentManager().beginTransaction().hide(mLoadingFragment).commitAllowingStateLoss();
    }

    /**
     * ADD_FLAG changes only the title; the floating button is already hidden by onClick at that
     * point.
     */
    protected void updateTitle(int flag) {
        switch (flag) {
            case EDIT_FLAG:
                getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
                floatingBtn.setVisibility(View.GONE);
                break;
            case FLAG_NONE:
                getSupportActionBar().setTitle(R.string.user_passenger);
                floatingBtn.setVisibility(View.VISIBLE);
                break;
            case ADD_FLAG:
                getSupportActionBar().setTitle(getString(R.string.user_addPassenger));
                break;
        }
    }

    private void removePassengerFragment() {
        // If no fragment with this tag is found, nothing changes and hasEditFragmentAdded keeps
        // its value.
        Fragment f = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(f).commitAllowingStateLoss();
            // Pops the back-stack entry that addEditFragment pushed, along with removing the
            // fragment.
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            updateTitle(FLAG_NONE);
            hasEditFragmentAdded = false;
            floatingBtn.setVisibility(View.VISIBLE);
        }

    }

    public void removeAddFragment() {
        // Mirrors removePassengerFragment for the add fragment and its flag.
        Fragment f = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(f).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            updateTitle(FLAG_NONE);
            isAddfragmentShown = false;
            floatingBtn.setVisibility(View.VISIBLE);
        }
    }

}
