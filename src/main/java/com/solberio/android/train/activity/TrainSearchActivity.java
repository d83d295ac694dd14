/*
 * Lets the user set up a train search (departure and arrival city, date, and a filtrateGD flag
 * driven by a switch) and opens TrainListActivity with it. onCreate binds the views, creates the
 * TrainSearchViewModel and takes the shared TrainConditionModel from initCity. The city pickers,
 * the swap button, the date picker and onActivityResult all edit that condition and the city
 * TextViews. When the launching Intent carries passengers, the screen enters change-order mode: a
 * loading fragment is shown, and a bus String event equal to this class name triggers
 * getTrainNewCity. Its success handler presets the cities and date from the Intent, adjusts the
 * layout and removes the loading fragment.
 */
package com.solberio.android.train.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.GetNewGetCityListRequest;
import com.solberio.android.business.account.GetNewTrainCityListResponse;
import com.solberio.android.business.train.ChangePassenger;
import com.solberio.android.business.train.TrainCityModel;
import com.solberio.android.common.helper.CommonBusinessHelper;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.GuestKeeper;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.train.model.TrainConditionModel;
import com.solberio.android.train.viewModel.TrainSearchViewModel;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.widget.PaperButton;
import com.solberio.android.widget.SlidingTouchFrameLayout;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

import rx.functions.Action1;

public class TrainSearchActivity extends BaseActivity {

    public static final String TAG = "TrainSearchFragment";
    @Bind(R.id.depart_hint)
    TextView departHint;
    @Bind(R.id.arrive_hint)
    TextView arriveHint;
    @Bind(R.id.text_depart_city)
    TextView departCity;
    @Bind(R.id.text_arrive_city)
    TextView arriveCity;
    @Bind(R.id.date)
    TextView dateView;
    @Bind(R.id.edit_depart_city_layout)
    LinearLayout mEditDepartCityLayout;
    @Bind(R.id.edit_arrive_city_layout)
    LinearLayout mEditArriveCityLayout;
    @Bind(R.id.train_serach_content)
    SlidingTouchFrameLayout searchContent;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.train_hint)
    TextView mTvTrainHint;
    @Bind(R.id.gt_switch)
    SwitchCompat mScGtSwitch;
    @Bind(R.id.gt_dc)
    TextView mTvGtdc;
    @Bind(R.id.text_change)
    View mTextChange;
    @Bind(R.id.search_btn)
    PaperButton mPaperButton;
    @Bind(R.id.train_tips)
    TextView trainTips;
    /**
     * Created in onCreate before any click can reach a handler. Its isSelectDepartCity and
     * isChangeOrder flags are shared across methods here.
     */
    TrainSearchViewModel mTrainSearchViewModel;
    /**
     * Non-null only when the launching Intent carries passengers, which turns on change-order
     * mode. It is forwarded unchanged to TrainListActivity.
     */
    ArrayList<ChangePassenger> changePassengers;
    /**
     * Stays null unless getTrainNewCity finds the original departure less than two days away. It
     * is handed to showDataPicker and forwarded as maxDate only when set.
     */
    DateTime maxDateTime;
    /**
     * Mirrors the switch state set in its listener and is sent to TrainListActivity as filtrateGD.
     */
    private boolean filtrateGD = false;
    /**
     * The object returned by initCity. City and date changes write into it, and searchTrains sends
     * it whole.
     */
    TrainConditionModel mCondition;
    boolean isFirst = true;

    @OnClick(R.id.edit_depart_city_layout)
    public void pickDepartCity() {
        // Set before the list opens so onActivityResult knows which end the returned model
        // replaces.
        mTrainSearchViewModel.isSelectDepartCity = true;
        mTrainSearchViewModel.addCityListFragment(mTrainSearchViewModel.isSelectDepartCity);
    }


    @OnClick(R.id.edit_arrive_city_layout)
    public void pickArriveCity() {
        mTrainSearchViewModel.isSelectDepartCity = false;
        mTrainSearchViewModel.addCityListFragment(mTrainSearchViewModel.isSelectDepartCity);
    }
    @OnClick(R.id.date_layout)
    public void pickDate() {
        mTrainSearchViewModel.showDataPicker(dateView, this,maxDateTime);
    }
    @OnClick(R.id.text_change)
    public void swapCities() {
        mTrainSearchViewModel.changeCity(mEditDepartCityLayout, mEditArriveCityLayout, departCity, arriveCity, departHint, arriveHint);
    }
    @OnClick(R.id.search_btn)
    public void searchTrains() {
        // clear runs before validation, so it happens even when the search is then rejected.
        GuestKeeper g = GuestKeeper.getInstance();
        g.clear();
        if (mTrainSearchViewModel.isDataValid()) {
            // checkCondition runs only after isDataValid passes. orderId is copied into the
            // condition only when the launching Intent has one.
            mTrainSearchViewModel.checkCondition();
            if (getIntent().getSerializableExtra("orderId")!=null){
                mCondition.orderId=getIntent().getStringExtra("orderId");
            }
            Intent i = new Intent(this, TrainListActivity.class);
            i.putExtra("filtrateGD", filtrateGD);
            i.putExtra("condition",mCondition);
            i.putExtra("passengers",changePassengers);
            // maxDate is added only when getTrainNewCity set a limit, so a normal search sends no
            // maxDate extra.
            if (maxDateTime!=null){
                i.putExtra("maxDate",maxDateTime);
            }
            startActivity(i);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_search_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));
        getSupportActionBar().setTitle(R.string.train_search_label);
        mTrainSearchViewModel = new TrainSearchViewModel(this);
        // Null when no passengers were passed, which keeps the normal search layout and skips the
        // loading fragment.
        changePassengers = getIntent().getParcelableArrayListExtra("passengers");
        if (changePassengers != null) {
            mTrainSearchViewModel.isChangeOrder = true;
            // The loading fragment is tagged with this class name, the same string onStringEvent
            // checks for.
            addLoadingFragment(R.id.search_fragment_container, TrainSearchActivity.class.getName(), ContextCompat.getColor(getApplicationContext(), R.color.train_normal_color));
        }
        // Returning false leaves the touch unconsumed so child views still receive it. The exit
        // transition is overridden only for touches below searchContent's bottom edge and only
        // while isFirst is false.
        searchContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((!isFirst) && event.getY() > searchContent.getBottom())
                {
                    TrainSearchActivity.this.overridePendingTransition(0, R.animator.slide_out_top);
                }
                return false;
            }
        });

        mScGtSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The label colour follows the switch, black when on and gray when off, so the
                // text shows whether the filter is active.
                if (isChecked) {
                    filtrateGD = true;
                    mTvGtdc.setTextColor(getResources().getColor(R.color.black));
                } else {
                    filtrateGD = false;
                    mTvGtdc.setTextColor(getResources().getColor(R.color.gray_9));
                }
            }
        });
        if (hintShow()){
            mTvTrainHint.setVisibility(View.VISIBLE);
        }else {
            mTvTrainHint.setVisibility(View.GONE);
        }
        // The condition is taken before updateCity and setDate fill the city and date views.
        mCondition = mTrainSearchViewModel.initCity();
        mTrainSearchViewModel.updateCity(departCity, arriveCity);
        mTrainSearchViewModel.setDate(dateView, this);
        // The phone row is hidden when no TMC mobile is stored; customer_service_click dials that
        // same number.
        if (PreferencesKeeper.getTMCMobile(this.getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 改签和变更时候隐藏的一些布局改变字体
     */
    public void changeOrderView() {
        getSupportActionBar().setTitle("改签/变更到站");
        // Disabling the swap button and the departure row keeps the departure fixed while changing
        // an order, so only arrival and date remain editable.
        mTextChange.setEnabled(false);
        mPaperButton.setText("改签/变更到站");
        trainTips.setVisibility(View.VISIBLE);
        mEditDepartCityLayout.setEnabled(false);
    }

    @BusReceiver
    public void onStringEvent(final String event) {
        // Any String posted on the bus arrives here, so the class-name check picks out the one
        // matching the loading fragment's tag.
        if (TrainSearchActivity.class.getName().equals(event)) {
            getTrainNewCity();
        }
    }

    public void getTrainNewCity() {

        final GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        request.siteType = "T";
        CommonBusinessHelper.getNewTrainCityList(request).subscribe(new Action1<GetNewTrainCityListResponse>() {
            @Override
            public void call(GetNewTrainCityListResponse getNewTrainCityListResponse) {
                // The response is cached in memory under trainCities before the screen is updated.
                CacheManager.getInstance().putBeanToMemoryCache("trainCities", getNewTrainCityListResponse);
                changeOrderView();
                String fromStation = getIntent().getStringExtra("fromStation");
                String toStation = getIntent().getStringExtra("toStation");
                // Matching is by exact siteName. If nothing matches, the condition keeps the city
                // from initCity; if several match, the last one wins.
                for (TrainCityModel model : getNewTrainCityListResponse.list) {
                    if (fromStation.equals(model.siteName)){
                        mCondition.departCity=model;
                        departCity.setText(model.siteName);
                    }
                    if (toStation.equals(model.siteName)){
                        mCondition.arriveCity=model;
                        arriveCity.setText(model.siteName);
                    }
                }
                Long departTime = getIntent().getLongExtra("departTime",0);
                // two days before departure
                Long minChangeTime=departTime-172800000L;
                // Example: with departure at time T, minChangeTime is T minus 172800000 ms (48
                // hours). If it is now 30 hours before T, now exceeds minChangeTime and
                // maxDateTime becomes the departure day. A missing departTime extra defaults to 0.
                if (System.currentTimeMillis()>minChangeTime){
                    maxDateTime =new DateTime(DateUtils.getDateFromLong3(departTime));
                }
                // The condition's date is reset to the original departure in every case, then
                // setDate redraws dateView from it.
                mCondition.departDate = new DateTime(DateUtils.getDateFromLong3(departTime));
                mTrainSearchViewModel.setDate(dateView, TrainSearchActivity.this);
                // The loading fragment is removed only on success. On a RequestErrorThrowable it
                // stays and shows the error; other throwables leave it as it is.
                removeLoadingFragment();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data means the picker returned nothing, so the condition is left unchanged.
        if (data != null) {
            // A pending swap reported by getChange is applied before the picked model overwrites
            // one end. For example, with depart A and arrive B, a swap followed by picking C as
            // departure gives depart C, arrive A.
            if (mTrainSearchViewModel.getChange()) {
                TrainCityModel _depart = mCondition.departCity;
                TrainCityModel _arrive = mCondition.arriveCity;
                mCondition.departCity = _arrive;
                mCondition.arriveCity = _depart;
                departCity.setText(mCondition.departCity.siteName);
                arriveCity.setText(mCondition.arriveCity.siteName);
            }
            if (mTrainSearchViewModel.isSelectDepartCity) {
                mCondition.departCity = data.getParcelableExtra("model");
            } else {
                mCondition.arriveCity = data.getParcelableExtra("model");
            }
            mTrainSearchViewModel.updateCity(departCity, arriveCity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering from the default bus stops String events from reaching a destroyed
        // activity.
        Bus.getDefault().unregister(this);
    }

    public void customer_service_click(View v)
    {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                // ACTION_DIAL only fills the dialer with the stored number; the user still places
                // the call.
                Intent callCustomerService = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getApplicationContext())));
                callCustomerService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TrainSearchActivity.this.startActivity(callCustomerService);
            }
        }).show();
    }

    /**
     * 判断时间是否在22-7之间
     */
    private boolean hintShow() {
        // Compares the minute values from convertTimeStrToMinute. The window wraps midnight, so it
        // uses OR: 23:15 passes the start check, 06:30 passes the end check and 12:00 fails both.
        // Both bounds are inclusive, so exactly 22:00 and 7:00 also show the hint.
        long currentTime = System.currentTimeMillis();
        String nowTimeStrHHMM = DateUtils.getDateFromLongMMHH(currentTime);
        int nowTime= DateUtils.convertTimeStrToMinute(nowTimeStrHHMM);
        int startTime=DateUtils.convertTimeStrToMinute("22:00");
        int endTime=DateUtils.convertTimeStrToMinute("7:00");
        return nowTime>=startTime||nowTime<=endTime;
    }
}
