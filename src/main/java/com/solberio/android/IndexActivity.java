/*
 * Runs the app's three-tab home screen and is the coordinator its fragments call back into.
 * onCreate builds a ViewPager with a fragment adapter, starts the user-info load and the version
 * check, downloads taxi cities only when the local table is empty, and registers a
 * download-complete receiver plus a local receiver that closes the screen. A set of boolean flags
 * records which overlay fragment is showing. onBackPressed tests those flags in a fixed order, so
 * each show/remove pair must keep its flag in step. The visible flag, set on resume and cleared on
 * pause, gates the update dialog, and userInfo is filled from the server, the cache or
 * setUserInfo.
 */
package com.solberio.android;

import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solberio.android.business.account.CostCenterSelectItem;
import com.solberio.android.business.account.GetCorpCostRequest;
import com.solberio.android.business.account.GetCorpCostResponse;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.UserInfoRequest;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.GetAppVersionRequest;
import com.solberio.android.business.comm.GetAppVersionResponse;
import com.solberio.android.business.comm.RegisterClientRequest;
import com.solberio.android.business.comm.RegisterClientResponse;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.OrderFlightModel;
import com.solberio.android.business.hotel.HotelOrderModel;
import com.solberio.android.business.taxi.CityCarModel;
import com.solberio.android.business.taxi.GetCityCarRequest;
import com.solberio.android.business.taxi.GetCityCarResponse;
import com.solberio.android.business.taxi.TaxiCityModel;
import com.solberio.android.common.helper.CommonBussinessHelper;
import com.solberio.android.fragment.ConfirmDialogFragment;
import com.solberio.android.fragment.DatePickerFragment;
import com.solberio.android.fragment.ScheduleFragment;
import com.solberio.android.fragment.TravelFragment;
import com.solberio.android.fragment.UpdateDialogFragment;
import com.solberio.android.helper.DBHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.http.ResponseData;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.GuestKeeper;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.taxi.help.TaxiBusinessHelper;
import com.solberio.android.user.activity.FlightOrderDetailActivity;
import com.solberio.android.user.activity.HotelOrderDetailActivity;
import com.solberio.android.user.activity.TrainOrderDetailActivity;
import com.solberio.android.user.UserInfoFragment;
import com.solberio.android.user.UserInfoModifyFragment;
import com.solberio.android.user.helper.UserBusinessHelper;
import com.solberio.android.user.model.ScheduletemViewModel;
import com.solberio.android.utils.LogUtils;
import com.solberio.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import io.yunba.android.manager.YunBaManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class IndexActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Action a local broadcast must carry to make this activity finish; it is matched by the
     * receiver registered at the end of onCreate.
     */
    public static final String ACTION_INDEX_FINISH = "FINISH";
    IndexActivityPagerAdapter adapter;
    ViewPager mViewPager;
    /**
     * Set by the first back press when no overlay is showing; a later press in that state quits
     * the app instead of showing the tip again.
     */
    boolean hasPressedBack = false;

    /**
     * True once userInfo has come from the server, the cache or setUserInfo, and false when both
     * server and cache fail; the options menu is invalidated after each change so it can follow
     * this state.
     */
    boolean hasUserInfoLoaded = false;

    /**
     * True from onCreate/onResume until onPause; the version callback shows the update dialog only
     * while it is true, so a reply that arrives while the screen is paused is dropped.
     */
    boolean visible = false;

    UserInfoResponse userInfo;
    DownLoadCompleteReceiver mCompleteReceiver;

    ProgressBar mProgressBar;
    DatePickerFragment datePicker;

    /**
     * Overlay flags. onBackPressed tests them in the order apply-change, hotel, flight, train,
     * approval, schedule, personal info, so when several are set one press undoes only the first
     * of them.
     */
    boolean showDetaillDown = false;

    boolean showTrainDetaillDown = false;
    boolean isApprovalDetailShown = false;
    boolean isApplyChangeShown = false;
    boolean isDatePickerShown = false;
    boolean isHotelOrderShown = false;
    boolean isScheduleFragment = false;
    boolean isPersonalInfoShown = false;
    LocalBroadcastManager mLocalBroadcastManager;
    BroadcastReceiver mReceiver;
    Locale locale;
    TextView scheduleRemind;
    /**
     * Tab index passed in the launching intent under "index", 0 when the extra is absent.
     */
    int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Guest data is cleared before the exit check, so even a launch that only finishes resets
        // it.
        GuestKeeper guestKeeper = GuestKeeper.getInstance();
        guestKeeper.clear();
        // An intent carrying EXIT=true closes the activity before any layout, request or receiver
        // is set up; onDestroy copes with the receivers being absent in that case.
        boolean exit = getIntent().getBooleanExtra("EXIT",false);
        if(exit){
            finish();
            return;
        }
        setContentView(R.layout.index_content_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new IndexActivityPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        // Keeps up to two pages on each side alive; with three pages every fragment stays created,
        // which keeps the adapter's tripFragment and travelFragment references usable.
        mViewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tabs are drawn in light grey, the selected tab in white.
        tabLayout.setTabTextColors(0xFFEEEEEE, Color.WHITE);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        index = getIntent().getIntExtra("index",0);
        ViewCompat.setElevation(tabLayout,
                getResources().getDimensionPixelOffset(R.dimen.default_elevation));
        scheduleRemind = (TextView) findViewById(R.id.schedule_remind);
        mProgressBar = new ProgressBar(getApplicationContext());

        // Both requests are asynchronous, so their callbacks can run after the rest of onCreate,
        // including after the receivers below are registered.
        getUserInfo();
        getVersion();
        mCompleteReceiver = new DownLoadCompleteReceiver();
        // Registered before any download can be queued, so startDownLoad always finds
        // mCompleteReceiver set; it is unregistered in onDestroy.
        registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        visible = true;
        insertTaxiCityListToDB();
        // If the saved language resolves to a language other than the current configuration's,
        // changeLang starts a new instance and finishes this one; the rest of onCreate still runs
        // for this instance.
        changeLang(getLang());
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        //创建IntentFilter
        IntentFilter filter = new IntentFilter();
        //给filter添加action
        filter.addAction(ACTION_INDEX_FINISH);
        //重写BroadcastReceiver
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(ACTION_INDEX_FINISH)){
                    finish();
                }
            }
        };
        //注册Receiver到LocalBroadcastManager里面去
        mLocalBroadcastManager.registerReceiver(mReceiver,filter);

    }

    /**
     * Resolves "default" to the device language, keeping "zh" and mapping anything else to "en".
     * Example: stored "default" on a device set to "fr" gives lang "en"; if the configuration is
     * already "en" nothing restarts.
     */
    public  void  changeLang(String lang) {
        String selectlanguage = lang;
        if (lang.equals("default")) {
            lang = Locale.getDefault().getLanguage();
            if (!lang.equals("zh")){
                lang = "en";
            }
        }


        SharedPreferences.Editor ed = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        // The raw selection is saved, not the resolved language, so "default" keeps following the
        // device locale on later launches.
        ed.putString("language", selectlanguage);
        ed.commit();

        Configuration config = getBaseContext().getResources()
                .getConfiguration();

        // An empty value means no choice was ever saved, and an equal language means nothing
        // changes; returning here is what stops the call from onCreate from restarting the
        // activity on every launch.
        if("".equals(lang)
                || config.locale.getLanguage().equals(lang)) {
            return ;
        } else {
            locale = new Locale(lang);
            config.locale = locale;
        }
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Relaunches this activity with CLEAR_TOP so the screen is rebuilt with the new
        // configuration, then finishes the current instance.
        Intent intent = new Intent();
        intent.setClass(this, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Returns "" when no language has been stored, which changeLang treats as "leave the locale
     * alone".
     */
    public String getLang() {
        return PreferenceManager
                .getDefaultSharedPreferences(this).getString("language",
                        "");

    }

    public void insertTaxiCityListToDB() {
        final DBHelper dbHelper = new DBHelper(this);
        ArrayList<TaxiCityModel> mCityCarList = dbHelper.getTaxiCityDiDiList();
        // The list is fetched only when the table is empty; a failed request leaves it empty, so
        // the next onCreate tries again.
        if (mCityCarList.size() <= 0) {
            GetCityCarRequest request = new GetCityCarRequest();
            // The city query is sent with fixed phone and rule values rather than anything from
            // the signed-in user.
            request.phone = "13800000000";
            request.rule = 201;
            TaxiBusinessHelper.queryDiDiCity(request, new ResponseCallback<GetCityCarResponse>() {
                @Override
                public void onSuccess(GetCityCarResponse response) {
                    if (response.data != null) {
                        ArrayList<TaxiCityModel> mCityCarList = new ArrayList<TaxiCityModel>();
                        for (Map.Entry<String, CityCarModel> entry : response.data.entrySet()) {
                            TaxiCityModel model = new TaxiCityModel();
                            // Each map key must be a numeric string; Integer.valueOf throws
                            // NumberFormatException otherwise, and nothing here catches it.
                            model.cityId = Integer.valueOf(entry.getKey());
                            // Drops the last character of the city name, so a four-character name
                            // is stored as three; an empty name would throw
                            // StringIndexOutOfBoundsException.
                            model.name = entry.getValue().name.substring(0, entry.getValue().name.length() - 1);
                            model.cityCarLevel = entry.getValue().requireLevel;
                            // The index letter is the upper-cased first character of what
                            // StringUtils.getNameFirstLetter returns for the full name.
                            model.enNameDiDi = StringUtils.getNameFirstLetter(entry.getValue().name).substring(0, 1).toUpperCase();
                            // Names containing one of the three listed cities get "C", and names
                            // containing the next listed city get "X", replacing the computed
                            // letter.
                            if (entry.getValue().name.contains("重庆") || entry.getValue().name.contains("长春") || entry.getValue().name.contains("长沙")) {
                                model.enNameDiDi = "C";
                            }
                            if (entry.getValue().name.contains("厦门")) {
                                model.enNameDiDi = "X";
                            }
                            mCityCarList.add(model);
                        }
                        // The whole list is written in one call after the loop, so nothing is
                        // inserted if an entry throws part way through.
                        dbHelper.insertTaxiCityList(mCityCarList);

                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }
            });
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

    /**
     * Zero hides the badge; any other value, negative included, is shown as plain text.
     */
    public void setScheduleRemind(int num) {
        if (num != 0) {
            scheduleRemind.setVisibility(View.VISIBLE);
            scheduleRemind.setText(num + "");
        } else {
            scheduleRemind.setVisibility(View.GONE);
        }
    }

    /**
     * Needs userInfo to be non-null and is called only from initUserInfo after userInfo is set.
     * The topic is what StringUtils.getContent extracts from the package name between "com." and
     * ".android"; the server's reply is ignored.
     */
    private void sendRegisterClient() {
        RegisterClientRequest request = new RegisterClientRequest();
        request.uid = userInfo.uid;
        request.alias = userInfo.uid;
        request.topic = StringUtils.getContent(getPackageName(), "com.", ".android");
        UserBusinessHelper.getRegisterClient(request, new ResponseCallback<RegisterClientResponse>() {
            @Override
            public void onSuccess(RegisterClientResponse response) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }


    public void getVersion() {
        GetAppVersionRequest request = new GetAppVersionRequest();
        // The app code sent to the server is that same part of the package name, upper-cased.
        CommonBussinessHelper.getAppVersion(StringUtils.getContent(getPackageName(), "com.", ".android").toUpperCase(), new ResponseCallback<GetAppVersionResponse>() {
            @Override
            public void onSuccess(GetAppVersionResponse response) {
                // Example: a server versionCode of 12 against an installed 11 shows the dialog,
                // while an equal or lower code shows nothing; failures are ignored.
                if (visible && response.versionCode > getVersionNumCode()) {
                    showUpdateDialog(response.versionName, response.updateNotes, response.apkUrl);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    /*
     * 获取版本code
     */
    private int getVersionNumCode() {
        // Stays 0 if the package lookup fails, in which case any positive server versionCode
        // counts as newer.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void getUserInfo() {
        UserInfoRequest request = new UserInfoRequest();
        UserBusinessHelper.getUserLoginInfo(request, new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // The field is assigned before initUserInfo because that method reads policyID,
                // corpID and uid from it.
                userInfo = response;
                initUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the activity falls back to the cached copy from an earlier successful
                // load.
                userLocalInfo();
            }
        });
    }

    public void initUserInfo() {
        // Order matters: policy and corp ids go to preferences, the cached user is replaced
        // (delete then save), the flag and menu are updated, and only then are the client
        // registration and push alias sent using uid.
        PreferencesKeeper.saveUserPolicyInfo(getApplicationContext(), userInfo.policyID, userInfo.corpID);
        CacheManager.getInstance().deleteUserInfo(getApplicationContext());
        CacheManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
        hasUserInfoLoaded = true;
        invalidateOptionsMenu();
        sendRegisterClient();
        // The push alias is set to the user's uid; success and failure are only logged.
        YunBaManager.setAlias(getApplicationContext(), userInfo.uid, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                LogUtils.i("setAlias success", iMqttToken.getAlias());
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                LogUtils.e("setAlias failed", throwable.getMessage());
            }
        });

    }

    private void userLocalInfo() {
        UserInfoResponse cachedUserInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        if (cachedUserInfo != null) {
            userInfo = cachedUserInfo;
            hasUserInfoLoaded = true;
        } else {
            hasUserInfoLoaded = false;
            // With no server reply and no cache the user gets a toast, and the menu is still
            // invalidated so it reflects the not-loaded state.
            ViewHelper.showToast(getWindow().getDecorView(), R.string.get_user_info_failed);
        }
        invalidateOptionsMenu();

    }

    @Override
    public void onBackPressed() {
        // Each branch removes one overlay and clears its flag, so every press peels off one layer;
        // only when all flags are false does the press count toward quitting.
        if (isApplyChangeShown) {
            removeApplyChangeFragment();
        } else if (isHotelOrderShown) {
            removeHotelOrderFragment();
        } else if (showDetaillDown) {
            removeFlightOrderFragment();
        } else if (showTrainDetaillDown) {
            removeTrainOrderFragment();

        } else if (isApprovalDetailShown) {
            removeApprovalDetailFragment();

        } else if (isScheduleFragment) {
            removeScheduleFragment();
        } else if (isPersonalInfoShown) {
            removePersonalInfoFragment();
        } else if (hasPressedBack) {
            mProgressBar = null;
            quit();
        } else {
            ViewHelper.showToast(this.getWindow().getDecorView(), R.string.quit_tip);
            hasPressedBack = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering can fail, for example after an EXIT launch where neither receiver was
        // registered and mLocalBroadcastManager is still null; the exception is caught so
        // super.onDestroy always runs.
        try {
            if (mCompleteReceiver != null) {
                unregisterReceiver(mCompleteReceiver);
            }
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        visible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        visible = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The superclass restore runs only when the bundle is null, so saved view state is never
        // restored into this screen.
        if (savedInstanceState == null) {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Clears the caches, sends a home-screen intent, reports process end to the analytics agent,
     * moves the task to the back and then kills its own process, so nothing after killProcess
     * runs.
     */
    public void quit() {
        CacheManager.getInstance().clearCache();
        GuestKeeper.getInstance().destroy();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startMain.putExtra("EXIT", true);
        startActivity(startMain);
        MobclickAgent.onKillProcess(getApplicationContext());
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showUpdateDialog(String versionName, String updateNotes, final String url) {
        UpdateDialogFragment f = new UpdateDialogFragment();
        f.setText(updateNotes);
        f.setAppUrl(url);
        f.setVersionName(versionName);
        f.setOnConfirmedListener(new UpdateDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                // On mobile data (a network that is not Wi-Fi) a second confirmation is asked
                // before downloading; on Wi-Fi or with no network detected the download starts at
                // once.
                if (HttpClient.hasNetwork(getApplicationContext()) && !HttpClient.isWifiConnected(getApplicationContext())) {
                    showConfirmDialog(url, versionName);
                } else {
                    startDownLoad(url, versionName);
                }


            }
        });
        f.show(getFragmentManager(), "UpdateDialogFragment");
    }

    private void showConfirmDialog(final String url, final String versionName) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        f.setText(getString(R.string.update_confirm_text));
        f.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                startDownLoad(url, versionName);

            }
        });
        f.show(getFragmentManager(), null);
    }

    private void startDownLoad(String url, String versionName) {
        // An empty URL makes the confirmed update a silent no-op.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Both mobile and Wi-Fi are allowed, which is why the mobile-data confirmation is asked
        // beforehand.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(false);
        request.setTitle("下载新版?" + versionName);
        request.setDescription("正在更新...");
        long downloadId = downloadManager.enqueue(request);
        // The enqueue id is passed to the receiver registered in onCreate.
        mCompleteReceiver.setDownloadId(downloadId);
    }

    public void addHotelOrderDetail(HotelOrderModel item) {
        // The hotel order is passed to the detail activity under "data", so HotelOrderModel must
        // be Serializable or the cast fails.
        Intent intent = new Intent(this, HotelOrderDetailActivity.class);
        intent.putExtra("data", (Serializable) item);
        startActivity(intent);
    }

    public void addFlightOrderDetail(ScheduletemViewModel item, boolean isWeb) {
        // Opens the flight detail with the order under "data" using request code 1; the isWeb
        // argument is not read here.
        Intent intent = new Intent(this, FlightOrderDetailActivity.class);
        intent.putExtra("data", item.flightOrderModel);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void addTrainOrderDetail(ScheduletemViewModel item) {
        Intent intent = new Intent(this, TrainOrderDetailActivity.class);
        intent.putExtra("orderId", item.trainOrderItemModel.id);
        startActivityForResult(intent,1);
    }

    /**
     * Each remove method looks its fragment up by tag, slides it out if found, and clears the flag
     * either way, so a back press moves on even if the fragment is already gone.
     */
    public void removeFlightOrderFragment() {
        Fragment f = getFragmentManager().findFragmentByTag("FlightOrderDetailFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f).commitAllowingStateLoss();
        }
        showDetaillDown = false;
    }

    public void removeTrainOrderFragment() {
        Fragment f = getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f).commitAllowingStateLoss();
        }
        showTrainDetaillDown = false;
    }

    public void reloadData(ScheduletemViewModel viewModel) {
    }

    public void removeApprovalDetailFragment() {
        Fragment f = getFragmentManager().findFragmentByTag("ApprovalDetailFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f).commitAllowingStateLoss();
        }
        isApprovalDetailShown = false;
    }

    public void removeApplyChangeFragment() {
        Fragment f = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f).commitAllowingStateLoss();
        }
        // Also restores the action bar title to the order-detail title, which needs a support
        // action bar to be present.
        getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        isApplyChangeShown = false;
    }

    public void removeHotelOrderFragment() {
        Fragment f = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f).commitAllowingStateLoss();
        }
        isHotelOrderShown = false;
    }

    public void hideDatePicker() {
        // The picker is hidden, not removed, so it stays attached for reuse; datePicker must
        // already be set or the transaction fails.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePicker).commitAllowingStateLoss();
        isDatePickerShown = false;
    }

    /**
     * Works in a loop with getGuests: on success the response is cached under its class name and
     * getGuests is called again, but that second result is discarded; failures end the chain
     * silently.
     */
    private void getCostCenter(final FlightOrderModel item) {
        GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        UserBusinessHelper.getCorpCost(request, new ResponseCallback<GetCorpCostResponse>() {
            @Override
            public void onSuccess(GetCorpCostResponse response) {
                CacheManager.getInstance().putBeanToMemoryCache(response.getClass().getName(), response);
                getGuests(item);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    public ArrayList<PersonModel> getGuests(FlightOrderModel item) {
        GetCorpCostResponse corpCost = null;
        // The cache key is the class name, the same key getCostCenter stores under.
        ResponseData data = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (data != null) {
            corpCost = (GetCorpCostResponse) data;
        } else {
            // On a cache miss the caller gets null, and the cost centres are fetched in the
            // background.
            getCostCenter(item);
            return null;
        }
        // Only the first flight's rule codes are checked; an order with no flights would throw
        // here.
        OrderFlightModel orderFlightModel = item.flights.get(0);
        ArrayList<PersonModel> personModels = new ArrayList<PersonModel>();
        for (int i = 0; i < item.passengers.size(); i++) {
            PersonModel personModel = new PersonModel();
            personModel.approvalType = item.passengers.get(i).approvalType;
            personModel.userName = item.passengers.get(i).passengerName;
            personModel.costCenter = new CostCenterSelectItem();
            // Only the first cost-centre group is searched; a passenger's costCenterID is matched
            // against each item id, and on a match its cost heads and id are copied onto the
            // person.
            for (int j = 0; j < corpCost.costCenters.get(0).selecteItems.size(); j++) {
                CostCenterSelectItem costCenterModel = corpCost.costCenters.get(0).selecteItems.get(j);
                if (item.passengers.get(i).costCenterID == costCenterModel.id) {
                    personModel.costCenter.costHeads = costCenterModel.costHeads;
                    personModel.costId = costCenterModel.id;
                }
                // On each inner pass the shared guest keeper is cleared and then marked not legal
                // if any of the first flight's three rule codes is non-empty.
                GuestKeeper guestKeeper = GuestKeeper.getInstance();
                guestKeeper.clear();
                if (orderFlightModel.rCofDaysCode != null && !orderFlightModel.rCofDaysCode.equals("")) {
                    guestKeeper.isLegal = false;
                }
                if (orderFlightModel.rCofPriceCode != null && !orderFlightModel.rCofPriceCode.equals("")) {
                    guestKeeper.isLegal = false;
                }
                if (orderFlightModel.rCofRateCode != null && !orderFlightModel.rCofRateCode.equals("")) {
                    guestKeeper.isLegal = false;
                }
            }
            personModels.add(personModel);
        }
        return personModels;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Returning to the first tab cancels pending requests and reloads the trip page; the null
        // checks cover a page switch before the adapter has created that fragment.
        if (position == 0) {
            cancelAllRequest();
            if (adapter!=null && adapter.getTripFragment() != null)
                adapter.getTripFragment().loadPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class IndexActivityPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are indexed by page position, so the array needs at least three entries.
         */
        String[] titles = getResources().getStringArray(R.array.indexactivity_title_array);
        TripFragment tripFragment;
        TravelFragment travelFragment;

        public IndexActivityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    tripFragment = new TripFragment();
                    fragment = tripFragment;
                    break;
                case 1:
                    travelFragment = new TravelFragment();
                    fragment = travelFragment;
                    break;
                case 2:
                    fragment = new UserInfoFragment();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match both the titles array and the cases in getItem.
            return 3;
        }

        /** A page restored with the screen is attached again without getItem; its fragment is kept too. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                tripFragment = (TripFragment) fragment;
            } else if (position == 1) {
                travelFragment = (TravelFragment) fragment;
            }
            return fragment;
        }

        public TripFragment getTripFragment() {
            return tripFragment;
        }

        public TravelFragment getTravelFragment() {
            return travelFragment;
        }
    }

    public void hideInput(View mDestination) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mDestination.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The fragment is added to schedule_layout and pushed onto the back stack;
     * removeScheduleFragment removes it and pops that entry.
     */
    public void showScheduleFragment(ArrayList<ScheduletemViewModel> data) {
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setScheduleAdapterData(data);


        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).
                add(R.id.schedule_layout, fragment, ScheduleFragment.class.getSimpleName())
                .addToBackStack("").commitAllowingStateLoss();

        isScheduleFragment = true;
    }

    /** Shows the personal info form for the user's own data, over the tabs. */
    public void modifyPersonalInfo(PersonModel person) {
        UserInfoModifyFragment fragment = new UserInfoModifyFragment();
        fragment.setData(person);
        // Added over android.R.id.content without a back-stack entry, so only isPersonalInfoShown
        // lets the back button remove it.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0)
                .add(android.R.id.content, fragment, UserInfoModifyFragment.TAG).commitAllowingStateLoss();
        isPersonalInfoShown = true;
    }

    public void removePersonalInfoFragment() {
        Fragment f = getFragmentManager().findFragmentByTag(UserInfoModifyFragment.TAG);
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(f).commitAllowingStateLoss();
        }
        isPersonalInfoShown = false;
    }

    /** Takes the user info reloaded after an edit. */
    public void setUserInfo(UserInfoResponse userInfo) {
        // Replaces the user held by the activity and marks it loaded; the cache and push alias are
        // not refreshed here.
        this.userInfo = userInfo;
        hasUserInfoLoaded = true;
        invalidateOptionsMenu();
    }

    public void removeScheduleFragment() {
        Fragment f = getFragmentManager().findFragmentByTag(ScheduleFragment.class.getSimpleName());
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).
                    remove(f).commitAllowingStateLoss();
            // After removal the back-stack entry from showScheduleFragment is popped, and the trip
            // fragment reprocesses its notices, which needs the first tab's fragment to exist.
            getFragmentManager().popBackStack();
            adapter.getTripFragment().processNoticeArrayList();
        }
        isScheduleFragment = false;
    }
}
