/*
 * Shows hotels around one given hotel, page by page, for the stay in the passed condition.
 * onCreate shows a loading fragment keyed GET_AROUND_HOTEL_LIST, and loading starts only when a
 * bus String event equal to that key calls loadData for page 1. Each response goes through
 * initData, which sets the title, drops the origin hotel from page 1, decides hasMoreItems and
 * fills or extends the adapter. Scrolling down to the last item calls loadNextPage, which reuses
 * the same request. request, isLoading, hasMoreItems and totalPage are shared between the scroll
 * listener and these callbacks. First-page errors and empty results are shown inside the loading
 * fragment.
 */
package com.solberio.android.hotel.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.hotel.GetHotelPeripheralRequest;
import com.solberio.android.business.hotel.GetHotelPeripheralResponse;
import com.solberio.android.business.hotel.HotelListModel;
import com.solberio.android.business.hotel.HotelPeripheralModel;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.hotel.adapter.HotelAroundListAdapter;
import com.solberio.android.hotel.helper.HotelBussinessHelper;
import com.solberio.android.hotel.model.HotelConditionModel;
import com.solberio.android.hotel.viewModel.HotelListViewModel;
import com.solberio.android.http.HttpErrorInfo;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.functions.Action1;

public class HotelAroundActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.list_view)
    RecyclerView mListView;
    HotelAroundListAdapter mAroundListAdapter;
    HotelListViewModel mHotelListViewModel;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    //条件
    HotelConditionModel conditionModel;
    //酒店信息
    HotelListModel hotelListModel;

    /**
     * This key is given to the loading fragment and matched in onStringEvent, so the two uses must
     * stay equal.
     */
    final String getAroundHotelList = "GET_AROUND_HOTEL_LIST";

    MyLayoutManager myLayoutManager;
    /**
     * Stays true until initData sees the last page; the scroll listener pages only while it holds.
     */
    boolean hasMoreItems = true;
    int totalPage;
    /**
     * Starts true so no scroll can page before the first page arrives. It is set true before each
     * next-page request and false in setData, addData or a next-page failure. A first-page error
     * or empty result leaves it true, so scrolling then loads nothing.
     */
    boolean isLoading = true;
    /**
     * Built in loadData and reused by loadNextPage, which changes only pageIndex. initData reads
     * pageIndex to spot page 1 and the last page.
     */
    GetHotelPeripheralRequest request;

    UserInfoResponse userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_around_list_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("周边酒店");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mHotelListViewModel = new HotelListViewModel();
        // Both extras are read without checks, and loadData and toDetailPage dereference them.
        conditionModel = getIntent().getParcelableExtra("condition");
        hotelListModel = getIntent().getParcelableExtra("hotelListModel");
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        swipeRefreshLayout.setOnRefreshListener(this);
        myLayoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(myLayoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages when the last visible position reaches the last item while scrolling down.
                // For example, with 10 items, position 9 triggers it once dy > 0.
                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int toatalItemCount = myLayoutManager.getItemCount();
                // dy>0表示向下滑动
                if (!isLoading && hasMoreItems && (lastVisibleItem >= toatalItemCount - 1) && dy > 0) {
                    // Set before the request so further scroll events during it start no second
                    // load.
                    isLoading = true;
                    loadNextPage();
                }
            }
        });

        mAroundListAdapter = new HotelAroundListAdapter(getApplicationContext());
        mAroundListAdapter.setOnEditFinishedListener(new HotelAroundListAdapter.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(HotelPeripheralModel model) {
                toDetailPage(model);
            }
        });
        mListView.setAdapter(mAroundListAdapter);
        // Only shows the loading fragment; data comes once the matching bus event calls loadData.
        addLoadingData();
    }

    @Override
    public void onRefresh() {
        // Refresh shows the loading fragment again, as onCreate does. The swipe spinner is stopped
        // right away rather than when data arrives.
        addLoadingData();
        swipeRefreshLayout.setRefreshing(false);
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Any other String on the bus is ignored.
        if (event.equals(getAroundHotelList)) {
            loadData();
        }
    }

    private void addLoadingData(){
        addLoadingFragment(R.id.around_loading_fragment,getAroundHotelList, ContextCompat.getColor(this,R.color.hotel_normal_color));
    }

    private void hideLoadingFragment(){
        android.app.Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(fragment).commitAllowingStateLoss();
        }
    }

    public void loadData() {
        // A fresh request restarts paging at page 1 with 10 items per page. It is priced from the
        // origin hotel's lowestPrice and dated by the condition's check-in and check-out.
        request = new GetHotelPeripheralRequest();
        request.hotelId = String.valueOf(hotelListModel.hotelId);
        request.comeDate = conditionModel.checkInDate.format("YYYY-MM-DD");
        request.leaveDate = conditionModel.checkOutDate.format("YYYY-MM-DD");
        request.corpId = userInfo.corpID;
        request.requestType = 3;
        request.isAgentAddPrice = true;
        request.minPrice = hotelListModel.lowestPrice;
        request.pageIndex = 1;
        request.pageSize = 10;

        HotelBussinessHelper.getHotelAroundList(request)
                .subscribe(new Action1<GetHotelPeripheralResponse>() {
                    @Override
                    public void call(GetHotelPeripheralResponse hotelListAroundResponse) {
                        // A null list shows the empty view and a result other than "0" shows the
                        // error. Throwables other than RequestErrorThrowable show the parse failure.
                        if(hotelListAroundResponse.hotelPeripheralList == null){
                            showEmptyView(getString(R.string.can_not_find_hotel));
                        }else {
                            if("0".equals(hotelListAroundResponse.result)){
                                initData(hotelListAroundResponse, true);
                            }else {
                                showErrorView(0,hotelListAroundResponse.errorMsg);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(throwable instanceof RequestErrorThrowable){
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        showErrorView(error.getErrorCode(),error.getMessage());
                        }else {
                            showErrorView(HttpErrorInfo.CODE_OF_PARSH_REQUEST_FAILURE, HttpErrorInfo.MSG_OF_PARSH_REQUEST_FAILURE);
                        }
                    }
                });
    }

    public void loadNextPage() {
        // Advances the shared request. On failure it steps back and allows loading again, so the
        // next scroll asks for the same page again.
        request.pageIndex++;
        // The adapter is told more items may come while the request runs; initData settles the
        // real value.
        mAroundListAdapter.setHasMoreItems(true);
        HotelBussinessHelper.getHotelAroundList(request)
                .subscribe(new Action1<GetHotelPeripheralResponse>() {
                    @Override
                    public void call(GetHotelPeripheralResponse hotelListResponse) {
                        initData(hotelListResponse, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        request.pageIndex--;
                        isLoading = false;
                        mAroundListAdapter.setHasMoreItems(true);
                    }
                });
    }

    private void initData(GetHotelPeripheralResponse response, boolean isFirstPage) {
        // The title shows the server's total, counted before the origin hotel is taken out of page
        // 1.
        updateTitle(response.totalRecordCount);
        // Only the first page turns an empty or null list into the empty view. Later empty or
        // null pages just end paging below.
        if (isFirstPage && (response.hotelPeripheralList == null || response.hotelPeripheralList.size() == 0)) {
            showEmptyView(getString(R.string.can_not_find_hotel));
        } else {
            totalPage = response.pages;
            if (response.hotelPeripheralList == null) {
                // A null later page becomes an empty list, so the loops below and the size check
                // still run.
                response.hotelPeripheralList = new ArrayList<>();
            }
            // Only the first page removes the loading fragment.
            if (isFirstPage && getFragmentManager().findFragmentByTag("LoadingFragment") != null) {
                hideLoadingFragment();
            }
            for (HotelPeripheralModel model : response.hotelPeripheralList) {
            }
            //防止 周边酒店带出原酒店
            if (request.pageIndex == 1) {
                // Removes the first entry whose numeric id equals the origin hotel's. For example,
                // hotelId 123 drops the entry with "123", and page 1 shows 9 of 10. The break
                // stops iteration right after the remove, which a for-each loop over an ArrayList
                // cannot survive. A non-numeric hotelId makes parseInt throw.
                for (HotelPeripheralModel cityHotel : response.hotelPeripheralList) {
                    if (hotelListModel.hotelId == Integer.parseInt(cityHotel.hotelId)) {
                        response.hotelPeripheralList.remove(cityHotel);
                        break;
                    }
                }
            }

            // Paging ends on a single-page result, when pageIndex reaches pages (pageIndex 3 of 3,
            // say), or on an empty page. A page 1 holding only the origin hotel is empty after the
            // removal, so it ends paging with an empty list.
            if (totalPage == 1 || request.pageIndex == totalPage || response.hotelPeripheralList.size() == 0) {
                hasMoreItems = false;
                mAroundListAdapter.setHasMoreItems(hasMoreItems);
            } else {
                hasMoreItems = true;
                mAroundListAdapter.setHasMoreItems(hasMoreItems);
            }

            if (isFirstPage) {
                setData(response.hotelPeripheralList);
            } else {
                addData(response.hotelPeripheralList);
            }
        }
    }

    /**
     * Replaces the whole list and clears isLoading so scrolling can page again.
     */
    public void setData(ArrayList<HotelPeripheralModel> hotels) {
        mAroundListAdapter.clearData();
        mAroundListAdapter.addAll(hotels);
        mAroundListAdapter.notifyDataSetChanged();
        isLoading = false;
    }

    public void addData(ArrayList<HotelPeripheralModel> hotels) {
        // The adapter's last entry is removed before the new page is appended, then the whole
        // range is reported as changed.
        mAroundListAdapter.notifyItemRemoved(mAroundListAdapter.getItemCount() - 1);
        mAroundListAdapter.removePosition(mAroundListAdapter.getItemCount() - 1);
        mAroundListAdapter.addAll(hotels);
        mAroundListAdapter.notifyItemRangeChanged(0, mAroundListAdapter.getItemCount());
        isLoading = false;
    }

    public void toDetailPage(HotelPeripheralModel model) {
        // The detail page gets the hotel, the same condition and a flag naming this screen as the
        // caller.
        Intent intent = new Intent(getApplicationContext(), HotelDetailActivity.class);
        intent.putExtra("id",model.hotelId);
        intent.putExtra("name",model.hotelName);
        intent.putExtra("condition",conditionModel);
        intent.putExtra("img",model.image);
        intent.putExtra("isHotelBooking",conditionModel.isHotelBooking);
        intent.putExtra("lowestPrice",(int) model.minPrice);
        intent.putExtra("flag","HotelAroundActivity");
        startActivity(intent);
    }

    protected void updateTitle(int count) {
        // Fills the count into the hotel_around_title format string.
        getSupportActionBar().setTitle(String.format(getString(R.string.hotel_around_title), count));
    }

    /**
     * Acts only while the loading fragment is attached. The fragment is gone after page 1 loads,
     * which is why loadNextPage handles its own failures.
     */
    private void showErrorView(int code, String message) {
        android.app.Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showErrorView(code,message,false);
        }
    }

    /**
     * Like showErrorView, this does nothing once the loading fragment has been removed.
     */
    private void showEmptyView(String message) {
        android.app.Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showEmptyView(message,false);
        }
    }
}
