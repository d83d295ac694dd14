/*
 * Runs the travel home screen: an auto-scrolling picture pager, four buttons that open the flight,
 * hotel, train and taxi search screens, a company announcement banner, and one reminder notice
 * row. Reminders collect in the shared list scheduletemViewModelArrayList through a chain of
 * callbacks that loadPage starts: pending approvals, then taxi orders awaiting payment, then train
 * orders, then unpaid flight orders, after which processNoticeArrayList picks the one reminder to
 * show by priority. Local broadcasts restart parts of that chain. Tapping a notice opens a detail
 * screen, and when that screen returns, onActivityResult rebuilds the notice from the entries
 * still in the list.
 */
package com.solberio.android;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.encrypt.MD5;
import com.andexert.library.RippleView;
import com.solberio.android.adapter.IndexPictureAdapter;
import com.solberio.android.alipay.Base64;
import com.solberio.android.business.account.ApprovalItemModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.AnnouncementContext;
import com.solberio.android.business.comm.ShowAnnouncementRequest;
import com.solberio.android.business.comm.ShowAnnouncementResponse;
import com.solberio.android.business.flight.ApprovalSearchRequest;
import com.solberio.android.business.flight.ApprovalSearchResponse;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.GetFlightOrderListRequest;
import com.solberio.android.business.flight.GetFlightOrderListResponse;
import com.solberio.android.business.flight.OrderFlightModel;
import com.solberio.android.business.taxi.OrderListRequest;
import com.solberio.android.business.taxi.OrderListResponse;
import com.solberio.android.business.taxi.TaxiOrderModel;
import com.solberio.android.business.train.GetTrainOrdersRequest;
import com.solberio.android.business.train.GetTrainOrdersResponse;
import com.solberio.android.business.train.TrainOrderItemModel;
import com.solberio.android.business.train.TrainOrderTicketModel;
import com.solberio.android.common.helper.CommonBussinessHelper;
import com.solberio.android.flight.activity.FlightSearchActivity;
import com.solberio.android.flight.helper.FlightBussinessHelper;
import com.solberio.android.fragment.ApprovalDetailFragment;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.helper.FlightHelper;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.hotel.activity.HotelSearchActivity;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.taxi.activity.TaxiActivity;
import com.solberio.android.taxi.activity.TaxiRouteActivity;
import com.solberio.android.taxi.help.TaxiBusinessHelper;
import com.solberio.android.train.activity.TrainSearchActivity;
import com.solberio.android.train.help.TrainBusinessHelper;
import com.solberio.android.user.activity.FlightOrderDetailActivity;
import com.solberio.android.user.activity.TaxiOrderDetailActivity;
import com.solberio.android.user.activity.TrainOrderDetailActivity;
import com.solberio.android.user.activity.UserNoticeInfoActivity;
import com.solberio.android.user.model.ScheduletemViewModel;
import com.solberio.android.user.model.TrainOrderItemViewModel;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Acts as its own listener for plain clicks, which serve the announcement banner, and for
 * ripple-complete callbacks, which serve the four module buttons.
 */
public class TripFragment extends Fragment implements View.OnClickListener, RippleView.OnRippleCompleteListener {

    public static final String TAG = "TripFragment";
    /**
     * Request codes for the detail screens opened from a notice. onActivityResult matches these,
     * plus code 1 for taxi payment, to rebuild the notice once the screen returns.
     */
    public static final int APPROVAL_NOTICE_TAG = 7;
    public static final int FLIGHT_NOTICE_TAG = 22;
    public static final int TRAIN_NOTICE_TAG = 33;
    public static final int TAXI_NOTICE_TAG = 11;

    TextView textTitle, textPage;
    AutoScrollViewPager imageViewPager;
    RippleView flightBtnLayout, hotelBtnLayout, trainBtnLayout, taxiBtnLayout;
    LocalBroadcastManager mLocalBroadcastManager;
    BroadcastReceiver mReceiver;
    LinearLayout noticeLayout;
    View announcementLayout;
    ImageView point1View, point2View, point3View;
    /**
     * Announcements from the server, or the list handed back by the announcement screen. It stays
     * null until the first successful load, and its first entry fills the banner.
     */
    ArrayList<AnnouncementContext> arrayList;
    UserInfoResponse userInfo;
    /**
     * Pending reminders shared by every loader. modelType 5 is an approval, 11 a taxi order
     * fetched with isNeedPay, 10 a taxi order fetched after a broadcast, 3 a train order near its
     * deadline and 2 a flight order near its deadline. The list is cleared at the start of each
     * reload and when the user dismisses a notice.
     */
    ArrayList<ScheduletemViewModel> scheduletemViewModelArrayList;
    /**
     * Message from the last failed announcement load, forwarded to the announcement screen.
     */
    String errorMessage = "";

    public TripFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_content_layout1, container, false);
        // Must exist before loadPage and registerReceiver run, since both clear it.
        scheduletemViewModelArrayList = new ArrayList<>();
        announcementLayout = view.findViewById(R.id.announcement_layout);
        announcementLayout.setOnClickListener(this);
        textPage = (TextView) view.findViewById(R.id.text_page);
        textTitle = (TextView) view.findViewById(R.id.text_title);
        textPage.setText(getString(R.string.user_not_announcement_info));
        textTitle.setText(getString(R.string.corp_announcement));
        // The request is asynchronous, so the banner shows the placeholder texts set just above
        // until the reply arrives.
        getAnnouncement();
        imageViewPager = (AutoScrollViewPager) view.findViewById(R.id.pic_pager);
        imageViewPager.setCycle(true);
        noticeLayout = (LinearLayout) view.findViewById(R.id.notice_layout);
        flightBtnLayout = (RippleView) view.findViewById(R.id.flight_btn_layout);
        flightBtnLayout.setOnRippleCompleteListener(this);
        hotelBtnLayout = (RippleView) view.findViewById(R.id.hotel_btn_layout);
        hotelBtnLayout.setOnRippleCompleteListener(this);
        trainBtnLayout = (RippleView) view.findViewById(R.id.train_btn_layout);
        trainBtnLayout.setOnRippleCompleteListener(this);
        taxiBtnLayout = (RippleView) view.findViewById(R.id.taxi_btn_layout);
        taxiBtnLayout.setOnRippleCompleteListener(this);
        point1View = (ImageView) view.findViewById(R.id.point1);
        point2View = (ImageView) view.findViewById(R.id.point2);
        point3View = (ImageView) view.findViewById(R.id.point3);
        // Runs after the three point views are bound, because the page listener it installs
        // updates them.
        initScrollViewPage();
        // loadPage needs noticeLayout bound, because it clears that layout before it starts the
        // reminder chain.
        loadPage();
        registerReceiver();
        // The announcement callback turns focus off again when the first announcement's content is
        // longer than 100 characters.
        textPage.setFocusable(true);
        textPage.setFocusableInTouchMode(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made in onCreateView.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    public void registerReceiver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solberio.android.COME");
        filter.addAction("com.solberio.android.SUCCESS");
        filter.addAction("com.solberio.android.APPROVAL");
        // Each action first discards the pending reminders and then refetches only part of the
        // data, not the whole chain.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // SUCCESS and COME both drop all reminders and notice views, then fetch taxi
                // orders with isNeedPay false. Flag 9 or 10 sets the notice text and is passed on
                // to the click handler. A notice appears only if exactly one type-10 order comes
                // back.
                if (intent.getAction().equals("com.solberio.android.SUCCESS")) {
                    scheduletemViewModelArrayList.clear(); noticeLayout.removeAllViews();
                    getTaxiOrder(false, 9);
                }
                if (intent.getAction().equals("com.solberio.android.COME")) {
                    scheduletemViewModelArrayList.clear(); noticeLayout.removeAllViews();
                    getTaxiOrder(false, 10);
                }
                if (intent.getAction().equals("com.solberio.android.APPROVAL")) {
                    // noticeLayout is not cleared here. processNoticeArrayList clears it, but
                    // reloadApproveList calls that only when at least one approval comes back.
                    scheduletemViewModelArrayList.clear();
                    reloadApproveList();
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    public void loadPage() {
        // The user is re-read from the cache on every load. A null user or a blank mobile number
        // makes getApproveList return at once, so no reminder appears.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        scheduletemViewModelArrayList.clear();
        noticeLayout.removeAllViews();
        getApproveList();
    }

    /**
     * First link of the reminder chain. It queries the current user's approvals with status "0"
     * and business type 1, adds each one as modelType 5, and then always continues with
     * getTaxiOrder(true, 0), so approvals sit at the front of the list. On failure, the error
     * view's retry task reruns loadPage, which clears the list and starts over.
     */
    private void getApproveList() {
        if (userInfo == null || userInfo.mobile == null || userInfo.mobile.equals("")) {
            return;
        }
        ApprovalSearchRequest request = new ApprovalSearchRequest();
        request.approvalPersonUID = userInfo.uid;
        request.approvalStatus = "0";
        request.businessType = 1;
        FlightBussinessHelper.approvalSearch(request, new ResponseCallback<ApprovalSearchResponse>() {
            @Override
            public void onSuccess(ApprovalSearchResponse approvalSearchResponse) {
                // The home screen may be gone before the reply comes.
                if (!isAdded()) {
                    return;
                }
                // A null list, an empty list and a non-empty list all go on to the taxi step. Only
                // the non-empty case adds entries first.
                if (approvalSearchResponse.approvalList != null) {
                    if (approvalSearchResponse.approvalList.size() == 0) {
                        getTaxiOrder(true, 0);
                    } else {
                        for (ApprovalItemModel itemModel : approvalSearchResponse.approvalList) {
                            ScheduletemViewModel viewModel = new ScheduletemViewModel();
                            viewModel.modelType = 5;
                            viewModel.approvalItemModel = itemModel;
                            scheduletemViewModelArrayList.add(viewModel);
                        }
                        getTaxiOrder(true, 0);
                    }
                } else {
                    getTaxiOrder(true, 0);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                if (!isAdded()) {
                    return;
                }
                String error = errorMessage;
                if (StringUtils.isEmpty(error)) {
                    error = getString(R.string.defalut_error_msg);
                }
                showErrorView(code, error, new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                });
            }
        });
    }

    /**
     * Sends the same approval query as getApproveList and is used after the APPROVAL broadcast. It
     * does not continue the chain: it redraws through processNoticeArrayList only when at least
     * one approval returns, and a failure shows a toast instead of the retryable error view.
     */
    private void reloadApproveList() {
        if (userInfo == null || userInfo.mobile == null || userInfo.mobile.equals("")) {
            return;
        }
        ApprovalSearchRequest request = new ApprovalSearchRequest();
        request.approvalPersonUID = userInfo.uid;
        request.approvalStatus = "0";
        request.businessType = 1;
        FlightBussinessHelper.approvalSearch(request, new ResponseCallback<ApprovalSearchResponse>() {
            @Override
            public void onSuccess(ApprovalSearchResponse approvalSearchResponse) {
                if (approvalSearchResponse.approvalList != null) {
                    if (approvalSearchResponse.approvalList.size() != 0) {
                        for (ApprovalItemModel itemModel : approvalSearchResponse.approvalList) {
                            ScheduletemViewModel viewModel = new ScheduletemViewModel();
                            viewModel.modelType = 5;
                            viewModel.approvalItemModel = itemModel;
                            scheduletemViewModelArrayList.add(viewModel);
                        }
                        processNoticeArrayList();
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                String error = errorMessage;
                if (StringUtils.isEmpty(error)) {
                    error = getString(R.string.defalut_error_msg);
                }
                ViewHelper.showToast(getActivity().getWindow().getDecorView(), error);
            }
        });
    }

    /**
     * Fetches the first page of up to 10 taxi orders for the user's mobile number. isNeedPay
     * selects pay status 3 or 1 and modelType 11 or 10. With isNeedPay true this is a chain link
     * that goes on to getTrainOrders after success. With false it ends the work by showing a
     * notice labelled by flag, which is read only on that path.
     */
    public void getTaxiOrder(final boolean isNeedPay, final int flag) {
        // The signature input is the secret followed by the parameters the request below sends,
        // keys in ascending order.
        String sig = URLHelper.getInstance().TAXI_SERCRET + "&appkey=solberio&order_pay_status=" + (isNeedPay ? 3 : 1) + "&page_index=1&page_size=10&tp_customer_phone=" + userInfo.mobile;
        // The field values below mirror the values written into sig. Any change to one must be
        // made to the other, or the signature no longer describes the parameters sent.
        OrderListRequest request = new OrderListRequest();
        request.tpCustomerPhone = userInfo.mobile;
        request.orderPayStatus = isNeedPay ? 3 : 1;
        request.pageIndex = 1;
        request.pageSize = 10;
        // The request's sig is the Base64 encoding of the bytes of MD5.a's string result over sig.
        request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());
        TaxiBusinessHelper.queryTaxiOrderList(request, new ResponseCallback<OrderListResponse>() {

            @Override
            public void onSuccess(OrderListResponse orderListResponse) {
                if (!isAdded()) {
                    return;
                }
                // Expects the reply to carry zcOrderListModel with a non-null items list. An empty
                // page still continues the chain when isNeedPay is true and simply ends otherwise.
                if (orderListResponse.zcOrderListModel.items.size() == 0) {
                    if (isNeedPay) {
                        getTrainOrders();
                    }
                } else {
                    for (TaxiOrderModel orderModel : orderListResponse.zcOrderListModel.items) {
                        ScheduletemViewModel viewModel = new ScheduletemViewModel();
                        viewModel.taxiOrderModel = orderModel;
                        viewModel.modelType = isNeedPay ? 11 : 10;
                        scheduletemViewModelArrayList.add(viewModel);
                    }
                    if (isNeedPay) {
                        getTrainOrders();
                    } else {
                        // The broadcast cleared the list just before this fetch, so the type-10
                        // entries are only the ones just added. For example, one order found gives
                        // one notice, while two orders give none.
                        ArrayList<ScheduletemViewModel> noticeViewList = new ArrayList<>();
                        for (ScheduletemViewModel model : scheduletemViewModelArrayList) {
                            if (model.modelType == 10) {
                                noticeViewList.add(model);
                            }
                        }
                        if (noticeViewList.size() == 0) {
                            return;
                        } else if (noticeViewList.size() == 1) {
                            addNoticeView(flag, noticeViewList.get(0), null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                if (!isAdded()) {
                    return;
                }
                String error = errorMessage;
                if (StringUtils.isEmpty(error)) {
                    // A fixed fallback message is used when the server gives none. A toast is
                    // shown rather than the error view, so the chain stops here with no retry.
                    error = "获取用车失败";
                }
                ViewHelper.showToast(getActivity().getWindow().getDecorView(), error);
            }
        });
    }

    /**
     * Third link: requests the first 30 train orders with status "1" and empty date, id and
     * pay-status filters. Success continues to the flight lookup whether or not orders came back,
     * and failure offers a retry that reruns loadPage.
     */
    private void getTrainOrders() {
        GetTrainOrdersRequest request = new GetTrainOrdersRequest();
        request.page = 1;
        request.pageSize = 30;
        request.startDate = "";
        request.endDate = "";
        request.Id = "";
        request.payStatus = "";
        request.status = "1";
        TrainBusinessHelper.queryTrainlOrders(request, new ResponseCallback<GetTrainOrdersResponse>() {
            @Override
            public void onSuccess(GetTrainOrdersResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (response.items != null && response.items.size() != 0) {
                    processTrainOrders(response.items);
                    getFlightOrderListWaitPay();
                } else {
                    getFlightOrderListWaitPay();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                if (!isAdded()) {
                    return;
                }
                String error = errorMessage;
                if (StringUtils.isEmpty(error)) {
                    error = getString(R.string.defalut_error_msg);
                }
                showErrorView(code, error, new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                });
            }
        });
    }

    /**
     * Copies each train order into a TrainOrderItemViewModel, taking route and seat data from the
     * first ticket. Only orders within the final five minutes of a one-hour window from creation
     * are added as modelType 3 reminders.
     */
    private void processTrainOrders(List<TrainOrderItemModel> orderLists) {
        if (orderLists == null || orderLists.size() == 0) {
            return;
        }
        PrettyTime prettyTime = new PrettyTime();
        for (TrainOrderItemModel model : orderLists) {
            TrainOrderItemViewModel viewModel = new TrainOrderItemViewModel();
            viewModel.trainProvider = model.trainProvider;
            viewModel.id = model.Id;
            viewModel.contactName = model.contactName;
            viewModel.contactMobile = model.contactMobile;
            viewModel.status = model.status;
            viewModel.payStatus = model.payStatus;
            viewModel.paySerialId = model.paySerialId;
            viewModel.amount = model.amount;
            viewModel.payString = model.payString;
            viewModel.corpServiceFee = model.corpServiceFee;
            // The digits between the first "(" and the next ")" are read as epoch milliseconds;
            // for example, text holding "(1500)" yields 1500.
            String dateString = model.createTime.substring(model.createTime.indexOf("(") + 1, model.createTime.indexOf(")"));
            long lTime = Long.parseLong(dateString);
            Date createDate = new Date();
            createDate.setTime(lTime);
            viewModel.createDate = DateUtils.formatDateWithTime(createDate);
            viewModel.createTime = model.createTime;
            // Time left in one hour from creation. An order created 57 minutes ago gives 3,600,000
            // − 3,420,000 = 180,000 ms.
            long countDown = 3600 * 1000 - (System.currentTimeMillis() - lTime);
            viewModel.countDown = countDown;
            // Assumes every order has at least one ticket.
            TrainOrderTicketModel ticket = model.tickets.get(0);
            viewModel.seatName = ticket.orgSeatName;
            viewModel.trainNumber = ticket.trainNumber;
            viewModel.ticketQuatity = ticket.ticketQuatity;
            viewModel.ticketPrice = ticket.ticketOrgUnitPrice;
            viewModel.fromStation = ticket.fromStation;
            viewModel.toStation = ticket.toStation;
            viewModel.rcCode = ticket.rcCode;
            String departDateString = ticket.departDate.substring(ticket.departDate.indexOf("(") + 1, ticket.departDate.indexOf(")"));
            long departDateLong = Long.parseLong(departDateString);
            // Depart and arrive values are turned into text by getDateFromLong2, parsed back by
            // dateFromString and formatted by formatDate.
            String departDateString2 = DateUtils.getDateFromLong2(departDateLong);
            Date date = DateUtils.dateFromString(departDateString2);
            viewModel.departDate = DateUtils.formatDate(date);
            String arriveDateString = ticket.arriveDate.substring(ticket.arriveDate.indexOf("(") + 1, ticket.arriveDate.indexOf(")"));
            long arriveDateLong = Long.parseLong(arriveDateString);
            String arriveDateString2 = DateUtils.getDateFromLong2(arriveDateLong);
            date = DateUtils.dateFromString(arriveDateString2);
            viewModel.arriveDate = DateUtils.formatDate(date);
            viewModel.departTime = ticket.departTime;
            viewModel.arriveTime = ticket.arriveTime;
            viewModel.passengers = model.passengers;
            viewModel.serverFee = model.serverFee;
            // Keeps only the window between 0 and 300,000 ms, that is the last five minutes. With
            // 180,000 ms left the order is added, while with 1,200,000 ms left, or an expired
            // order with a negative value, it is skipped.
            if (countDown > 0 && countDown < 300000) {
                ScheduletemViewModel trainViewModel = new ScheduletemViewModel();
                trainViewModel.modelType = 3;
                trainViewModel.trainOrderItemModel = viewModel;
                trainViewModel.countDown = countDown;
                scheduletemViewModelArrayList.add(trainViewModel);
            }
        }
    }

    /**
     * Final link of the chain: requests the first 10 flight orders for the user and corporation
     * with status "1" and isNotTravel false. On success it filters them, then draws the notice.
     * This is the only place in the loadPage chain that calls processNoticeArrayList.
     */
    private void getFlightOrderListWaitPay() {
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        request.uId = userInfo.uid;
        request.corpId = userInfo.corpID;
        request.pageIndex = 1;
        request.pageCount = 10;
        request.status = "1";
        request.isNotTravel = false;
        FlightBussinessHelper.getFlightOrderList(request, new ResponseCallback<GetFlightOrderListResponse>() {
            @Override
            public void onSuccess(GetFlightOrderListResponse response) {
                if (!isAdded()) {
                    return;
                }
                // Expects orderData and its orderLists in the reply to be non-null.
                processFlightOrder(response.orderData.orderLists);
                processNoticeArrayList();
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                if (!isAdded()) {
                    return;
                }
                String error = errorMessage;
                if (StringUtils.isEmpty(error)) {
                    error = getString(R.string.defalut_error_msg);
                }
                showErrorView(code, error, new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                });
            }
        });
    }

    /**
     * Shows one notice by priority: approvals (5) first, then taxi payments (11), then flight and
     * train deadlines (2 and 3). Only the highest non-empty group is shown. A single entry gets
     * its own flag, while several get a count flag. For example, two approvals and one taxi
     * payment give flag 6 with count 2, and the taxi entry waits. Type-10 entries are never picked
     * here.
     */
    public void processNoticeArrayList() {
        // Clearing first means a later call, such as after a detail screen returns, replaces the
        // notice rather than adding a second one.
        noticeLayout.removeAllViews();
        ArrayList<ScheduletemViewModel> noticeViewList = new ArrayList<>();
        for (ScheduletemViewModel model : scheduletemViewModelArrayList) {
            if (model.modelType == 5) {
                noticeViewList.add(model);
            }
        }
        if (noticeViewList.size() != 0) {
            //需要审批逻辑
            if (noticeViewList.size() == 1) {
                addNoticeView(1, noticeViewList.get(0), null);
            } else {
                addNoticeView(6, null, noticeViewList);
            }
        } else {
            //需要支付逻辑
            noticeViewList.clear();
            for (ScheduletemViewModel model : scheduletemViewModelArrayList) {
                if (model.modelType == 11) {
                    noticeViewList.add(model);
                }
            }
            if (noticeViewList.size() != 0) {
                if (noticeViewList.size() == 1) {
                    addNoticeView(8, noticeViewList.get(0), null);
                } else {
                    addNoticeView(7, null, noticeViewList);
                }

            } else {
                noticeViewList.clear();
                for (ScheduletemViewModel model : scheduletemViewModelArrayList) {
                    if (model.modelType == 2 || model.modelType == 3) {
                        noticeViewList.add(model);
                    }
                }
                if (noticeViewList.size() != 0) {
                    if (noticeViewList.size() == 1) {
                        if (noticeViewList.get(0).modelType == 2) {
                            addNoticeView(3, noticeViewList.get(0), null);
                        } else {
                            addNoticeView(4, noticeViewList.get(0), null);
                        }
                    } else {
                        // Several flight or train deadlines are narrowed down to the nearest one.
                        filterMinCountDown(noticeViewList);
                    }
                }
            }
        }
    }

    /**
     * Keeps entries whose countDown is no larger than every entry's. i counts the entries at or
     * above model1 and reaches the list size only for a minimum. With 120,000 and 200,000 only the
     * first qualifies, so its single notice is shown. With 100,000, 100,000 and 250,000 two
     * entries qualify, so flag 5 is shown with the whole three-entry list.
     */
    public void filterMinCountDown(ArrayList<ScheduletemViewModel> list) {
        ArrayList<ScheduletemViewModel> data = new ArrayList<>();
        for (ScheduletemViewModel model1 : list) {
            int i = 0;
            for (ScheduletemViewModel model2 : list) {
                if (model1.countDown <= model2.countDown) {
                    i++;
                }
            }
            if (i == list.size()) {
                data.add(model1);
            }
        }
        if (data.size() == 1) {
            if (data.get(0).modelType == 2) {
                addNoticeView(3, data.get(0), null);
            } else {
                addNoticeView(4, data.get(0), null);
            }
        } else {
            addNoticeView(5, null, list);
        }
    }

    /**
     * Fills the display fields of each flight order from its first flight leg: airline logo and
     * name, split dates and times, short airport names, order date, relative age and cabin name.
     * Orders in the last five minutes of a 30-minute window whose source is not "VIBE" become
     * modelType 2 reminders.
     */
    private void processFlightOrder(ArrayList<FlightOrderModel> orderLists) {
        PrettyTime prettyTime = new PrettyTime();
        for (FlightOrderModel orderModel : orderLists) {
            OrderFlightModel flight = orderModel.flights.get(0);
            orderModel.airlogoResId = FlightHelper.getAirLineLogoByCode(flight.airLineCode);
            orderModel.airLineName = FlightHelper.getAirLineName(flight.airLineCode);
            // Splits at a space into date and time; a value "A B" gives date A and time B. The
            // value must contain a space.
            String[] dateTime = flight.takeOffTime.split(" ");
            orderModel.takeOffDate = dateTime[0];
            orderModel.takeOffTime = dateTime[1];
            String[] arriveDateTime = flight.arriveTime.split(" ");
            orderModel.arriveDate = arriveDateTime[0];
            orderModel.arriveTime = arriveDateTime[1];
            orderModel.dAirPortName = StringUtils.shortAirPortName(flight.dPortName);
            orderModel.aAirPortName = StringUtils.shortAirPortName(flight.aPortName);
            String dateString = orderModel.createTime.substring(orderModel.createTime.indexOf("(") + 1, orderModel.createTime.indexOf(")"));
            long time = Long.parseLong(dateString);
            orderModel.orderDate = DateUtils.getDateFromLong2(time);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            // Time left in 30 minutes from creation. An order created 27 minutes ago gives
            // 1,800,000 − 1,620,000 = 180,000 ms, which is inside the five-minute window.
            orderModel.countDown = 30 * 60 * 1000 - (System.currentTimeMillis() - time);
            // PrettyTime's relative phrase for the creation time, with its spaces removed.
            orderModel.orderDateStr = prettyTime.format(cal).replaceAll(" ", "");
            String flightClass = flight.flightClass;
            // Cabin codes Y, F and C are matched without regard to case; any other code gets a
            // blank name.
            if (flightClass.equalsIgnoreCase("Y")) {
                orderModel.className = getString(R.string.coach_class);
            } else if (flightClass.equalsIgnoreCase("F")) {
                orderModel.className = getString(R.string.first_class_cabin);
            } else if (flightClass.equalsIgnoreCase("C")) {
                orderModel.className = getString(R.string.business_class);
            } else {
                orderModel.className = "";
            }
            if (orderModel.countDown > 0 && orderModel.countDown < 300000 && !orderModel.orderSource.equals("VIBE")) {
                ScheduletemViewModel viewModel = new ScheduletemViewModel();
                viewModel.flightOrderModel = orderModel;
                viewModel.modelType = 2;
                viewModel.countDown = orderModel.countDown;
                scheduletemViewModelArrayList.add(viewModel);
            }
        }
    }

    /**
     * Forwards the error and the retry task to the fragment tagged "LoadingFragment". If no such
     * fragment is present, nothing is shown.
     */
    private void showErrorView(int code, String msg, Runnable task) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showErrorView(code, msg, task, false);
        }
    }

    /**
     * Builds one notice row and adds it after a 500 ms delay. flag selects the text through
     * getNoticeStr and the tap action through nextStepNoticeViewModel. object is set for
     * single-item notices and list for group notices, and the count shown is the list size, or 1
     * when there is no list.
     */
    public void addNoticeView(final int flag, final ScheduletemViewModel object, final ArrayList<ScheduletemViewModel> list) {
        noticeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The home screen may have gone in the half second since the notice was posted.
                if (getActivity() == null) {
                    return;
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.index_notice_item, null, false);
                TextView textView = (TextView) view.findViewById(R.id.notice_text);
                View cancelView = view.findViewById(R.id.notice_cancel);
                textView.setText(getNoticeStr(flag, list == null ? 1 : list.size()));
                if (object != null) {
                    cancelView.setTag(object);
                }
                // Dismissing drops every pending reminder, not just this one. Later
                // processNoticeArrayList calls therefore show nothing until loadPage or a
                // broadcast refills the list.
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noticeLayout.removeAllViews();
                        scheduletemViewModelArrayList.clear();
                    }
                });
                // The tag is present only on single-item notices. The click handler uses its
                // presence to decide whether to pass the item or the whole list.
                if (object != null) {
                    textView.setTag(object);
                }
                // Lifts the row by the default shadow margin.
                ViewCompat.setElevation(view, getResources().getDimensionPixelOffset(R.dimen.default_shadow_margin));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            ScheduletemViewModel model = (ScheduletemViewModel) v.getTag();
                            nextStepNoticeViewModel(flag, model, null);
                        } else {
                            nextStepNoticeViewModel(flag, null, list);
                        }
                    }
                });
                noticeLayout.addView(view);
            }
        }, 500);

    }

    /**
     * Maps a notice flag to its text. The count flags 5, 6 and 7 format size into the string, and
     * any other flag returns the initial empty text.
     */
    public String getNoticeStr(int flag, int size) {
        String noticeStr = "";
        switch (flag) {
            case 1:
                noticeStr = getString(R.string.taxi_notice_approval);
                break;
            case 5:
                noticeStr = String.format(getString(R.string.taxi_notice_order_pay), size);
                break;
            case 6:
                noticeStr = String.format(getString(R.string.taxi_notice_approval1), size);
                break;
            case 3:
                noticeStr = getString(R.string.taxi_notice_flight);
                break;
            case 4:
                noticeStr = getString(R.string.taxi_notice_train);
                break;
            case 2:
                noticeStr = getString(R.string.taxi_status1);
                break;
            case 7:
                noticeStr = String.format(getString(R.string.taxi_notice), size);
                break;
            case 8:
                noticeStr = getString(R.string.taxi_notice1);
                break;
            case 9:
                noticeStr = getString(R.string.taxi_notice2);
                break;
            case 10:
                noticeStr = getString(R.string.taxi_notice_arrive);
                break;
        }
        return noticeStr;
    }

    /**
     * Flags 5 to 7 give the group to the host's schedule screen and drop those entries; this needs
     * a non-null list and an IndexActivity host. Every other flag opens a detail screen for one
     * item with its own request code and removes that item, so the notice rebuilt in
     * onActivityResult moves on to the next reminder. Flags 2, 9 and 10 open the route screen with
     * the start and destination coordinates.
     */
    public void nextStepNoticeViewModel(int flag, ScheduletemViewModel object, ArrayList<ScheduletemViewModel> list) {
        switch (flag) {
            case 5:
            case 6:
            case 7:
                IndexActivity activity = (IndexActivity) getActivity();
                activity.showScheduleFragment(list);
                for (ScheduletemViewModel scheduletemViewModel : list) {
                    scheduletemViewModelArrayList.remove(scheduletemViewModel);
                }
                break;
            case 3:
                Intent intentFlight = new Intent(getActivity(), FlightOrderDetailActivity.class);
                intentFlight.putExtra("data", object.flightOrderModel);
                startActivityForResult(intentFlight, FLIGHT_NOTICE_TAG);
                scheduletemViewModelArrayList.remove(object);
                break;

            case 4:
                Intent intentTrain = new Intent(getActivity(), TrainOrderDetailActivity.class);
                intentTrain.putExtra("orderId", object.trainOrderItemModel.id);
                startActivityForResult(intentTrain, TRAIN_NOTICE_TAG);
                scheduletemViewModelArrayList.remove(object);
                break;

            case 1:
                Intent intent = new Intent(getActivity(), ApprovalDetailFragment.class);
                intent.putExtra("model", object.approvalItemModel);
                startActivityForResult(intent, APPROVAL_NOTICE_TAG);
                scheduletemViewModelArrayList.remove(object);
                break;
            case 10:
            case 2:
            case 9:
                Intent route = new Intent(getActivity(), TaxiRouteActivity.class);
                route.putExtra("start_lat", object.taxiOrderModel.StartLat);
                route.putExtra("start_lang", object.taxiOrderModel.StartLng);
                route.putExtra("dest_lat", object.taxiOrderModel.DestLat);
                route.putExtra("dest_lang", object.taxiOrderModel.DestLng);
                route.putExtra("taxiOrderModel", object.taxiOrderModel);
                startActivityForResult(route, TAXI_NOTICE_TAG);
                scheduletemViewModelArrayList.remove(object);
                break;
            case 8:
                Intent taxiPay = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                taxiPay.putExtra("data", object.taxiOrderModel);
                // Request code 1 is also listed in onActivityResult, so returning from payment
                // rebuilds the notice.
                startActivityForResult(taxiPay, 1);
                scheduletemViewModelArrayList.remove(object);
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // The banner opens the announcement screen with the loaded list, which may still be null,
        // and the last error message. Request code 0 brings back the list handled in
        // onActivityResult.
        switch (view.getId()) {
            case R.id.announcement_layout:
                Intent intent = new Intent(getActivity(), UserNoticeInfoActivity.class);
                intent.putExtra("annContext", arrayList);
                intent.putExtra("errorMsg", errorMessage);
                startActivityForResult(intent, 0);
                break;
        }

    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Maps each ripple button id to a toModulePage position from 0 to 3.
        switch (rippleView.getId()) {
            case R.id.flight_btn_layout:
                toModulePage(0);
                break;
            case R.id.hotel_btn_layout:
                toModulePage(1);
                break;
            case R.id.train_btn_layout:
                toModulePage(2);
                break;
            case R.id.taxi_btn_layout:
                toModulePage(3);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The announcement list comes back with RESULT_CANCELED. The returned list must hold at
        // least one entry.
        if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED && data != null) {
            arrayList = (ArrayList<AnnouncementContext>) data.getSerializableExtra("data");
            textTitle.setText(arrayList.get(0).title);
            textPage.setText(arrayList.get(0).content);
        }
        // The result code is ignored for notice screens. The notice is rebuilt from the entries
        // that remain, so the next reminder appears.
        if (requestCode == APPROVAL_NOTICE_TAG || requestCode == TAXI_NOTICE_TAG || requestCode == FLIGHT_NOTICE_TAG || requestCode == TRAIN_NOTICE_TAG || requestCode == 1) {
            processNoticeArrayList();
        }
    }

    /**
     * Three fixed images feed the pager, and three point views show the current page.
     */
    public void initScrollViewPage() {
        ArrayList<Integer> imageIdList = new ArrayList<>();
        imageIdList.add(R.drawable.index_image);
        imageIdList.add(R.drawable.index_image1);
        imageIdList.add(R.drawable.index_image2);
        IndexPictureAdapter picAdapter = new IndexPictureAdapter(getFragmentManager(), imageIdList);
        imageViewPager.setAdapter(picAdapter);
        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any position of 2 or more lights the third point.
                if (position == 0) {
                    point1View.setImageResource(R.drawable.point_white);
                    point2View.setImageResource(R.drawable.point_black);
                    point3View.setImageResource(R.drawable.point_black);
                } else if (position == 1) {
                    point2View.setImageResource(R.drawable.point_white);
                    point1View.setImageResource(R.drawable.point_black);
                    point3View.setImageResource(R.drawable.point_black);
                } else {
                    point3View.setImageResource(R.drawable.point_white);
                    point2View.setImageResource(R.drawable.point_black);
                    point1View.setImageResource(R.drawable.point_black);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPause stops this auto scroll and onResume starts it again.
        imageViewPager.startAutoScroll();
    }

    /**
     * Positions 0 to 3 open the flight, hotel, train and taxi search screens; other values do
     * nothing.
     */
    private void toModulePage(int pos) {
        switch (pos) {
            case 0:
                startActivity(new Intent(getActivity(), FlightSearchActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), HotelSearchActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), TrainSearchActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), TaxiActivity.class));
                break;
        }

    }

    @Override
    public void onPause() {
        // Stops the pager from scrolling while the screen is paused.
        imageViewPager.stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        imageViewPager.startAutoScroll();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Requests up to 20 announcements; the first one fills the banner title and text.
     */
    public void getAnnouncement() {
        ShowAnnouncementRequest request = new ShowAnnouncementRequest();
        request.maxsize = 20;
        CommonBussinessHelper.showAnnouncement(request, new ResponseCallback<ShowAnnouncementResponse>() {
            @Override
            public void onSuccess(ShowAnnouncementResponse showAnnouncementResponse) {
                if (showAnnouncementResponse.corpAnns != null) {
                    arrayList = showAnnouncementResponse.corpAnns;
                    if (arrayList.size() != 0) {
                        textPage.setText(arrayList.get(0).content);
                        textTitle.setText(arrayList.get(0).title);
                        // Content longer than 100 characters turns off the focus that onCreateView
                        // enabled.
                        if (arrayList.get(0).content.length() > 100) {
                            textPage.setFocusable(false);
                            textPage.setFocusableInTouchMode(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // Kept so the announcement screen can show why the load failed.
                TripFragment.this.errorMessage = errorMessage;
            }
        });
    }
}
