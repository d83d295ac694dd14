/*
 * A fragment that searches alternative flights for an order on a chosen date, shows them in a list
 * and reports a chosen flight to its host activity. Work is driven by string events on the default
 * bus. The "getFlightInfo" event starts a search through the view model, and the
 * "getFlightInfoSuccess" and "getFlightInfoFailed" events fill the list or show the loading area's
 * empty or error view. The host must implement CallBackValue and call setViewModel before any
 * event or tap arrives, and the arguments must hold "ORDERID" and may hold "DATETIME". A date from
 * the picker or from the arguments disables the date row and adds a loading fragment tagged
 * "getFlightInfo"; the row is enabled again only when a success or failure event arrives.
 */
package com.solberio.android.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.R;
import com.solberio.android.business.flight.FlightMModel;
import com.solberio.android.business.flight.GetAPIChangeRule;
import com.solberio.android.business.flight.GetAPIChangeRuleResponse;
import com.solberio.android.business.flight.SearchChangeFlightRequest;
import com.solberio.android.fragment.DatePickerFragment;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.user.adapter.FlightInfoAdapter;
import com.solberio.android.user.viewModel.FlightApplyChangeViewModel;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.BaseFragment;
import com.solberio.android.widget.MyLayoutManager;

import hirondelle.date4j.DateTime;

import java.util.Date;

import rx.functions.Action1;

public class ChangeFlightFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "ChangeFlightFragment";
    private Context context;
    private FlightApplyChangeViewModel viewModel;
    private RecyclerView flightInfoLayout;
    private RelativeLayout changeDateLayout;
    /**
     * Date used for every search and handed to the picker as its preselection; changeDateTime sets
     * it during onCreateView, either from the "DATETIME" argument or to today.
     */
    private DateTime selectDate = null;
    private TextView changeDate;
    private DatePickerFragment datePicker;
    private FlightInfoAdapter adapter;
    /**
     * The attaching activity, cast in onAttach; an activity that does not implement CallBackValue
     * makes onAttach throw ClassCastException.
     */
    private CallBackValue callBackValue;
    private TextView choiceView;


    /**
     * Host callback: isChanged is true when a flight row was picked and false when only its rule
     * dialog was opened; position indexes the view model's flight list.
     */
    public interface CallBackValue {
        public void SendMessageValue(boolean isChanged, int position);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_flight, container, false);
        // Registration comes before changeDateTime, which may start a load right away, so bus
        // events are received from then on; it pairs with the unregister in onDestroyView.
        Bus.getDefault().register(this);
        context = getActivity();
        flightInfoLayout = (RecyclerView) rootView.findViewById(R.id.flight_info_layout);
        flightInfoLayout.setLayoutManager(new MyLayoutManager(getActivity()));
        changeDateLayout = (RelativeLayout) rootView.findViewById(R.id.change_date_layout);
        changeDate = (TextView) rootView.findViewById(R.id.change_date);
        choiceView = (TextView) rootView.findViewById(R.id.choiceView);
        changeDateLayout.setOnClickListener(this);
        // Must run after changeDate and changeDateLayout are found, since it writes to both.
        changeDateTime();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here but attached to the RecyclerView only in trimList, so the list
        // stays empty until the first successful load.
        adapter = new FlightInfoAdapter(this);
        adapter.setOnItemClickListener(new FlightInfoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.class_rule:
                        // Both item actions first report the tapped position to the host: a rule
                        // tap reports false and keeps this fragment open; a class tap reports the
                        // pick (true) and removes it.
                        callBackValue.SendMessageValue(false, position);
                        createDialog(position);
                        break;
                    case R.id.class_layout:
                        callBackValue.SendMessageValue(true, position);
                        removeSelf();
                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callBackValue = (CallBackValue) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so the fragment stops receiving events once its
        // views are gone.
        Bus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_date_layout:
                addDatePicker();
                break;
        }
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // On success the choice hint is shown, the list is refilled from viewModel.flightInfo, the
        // loading fragment is removed and the date row becomes tappable again.
        if ("getFlightInfoSuccess".equals(event)) {
            choiceView.setVisibility(View.VISIBLE);
            trimList();
            removeLoadingFragment();
            changeDateLayout.setEnabled(true);
        } else if ("getFlightInfoFailed".equals(event)) {
            changeDateLayout.setEnabled(true);
            // Empty view only when there is no error message and no flights; a null message with a
            // non-empty list still takes the error branch and passes null.
            if (viewModel.errorMessage == null && viewModel.flightInfo.size() == 0) {
                findLoadingFragment().showEmptyView("没有符合条件的航班", false);
            } else {
                findLoadingFragment().showErrorView(0, viewModel.errorMessage, false);
            }

        } else if ("getFlightInfo".equals(event)) {
            getFlightList();
        }
    }

    private void addDatePicker() {
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(1);
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {

            @Override
            public void onDateSelected(DateTime FromDate, DateTime ToDate) {
                // Single-choice mode is set below, so only FromDate is used and ToDate is ignored.
                selectDate = FromDate;
                changeDate.setText(selectDate.format("MM月DD日"));

                hideDatePicker();
                // The row stays disabled until a success or failure event re-enables it, which
                // stops a second date from being picked while a search is running.
                changeDateLayout.setEnabled(false);
                addLoadingFragment(R.id.pick_loading_layout, "getFlightInfo", ContextCompat.getColor(getActivity(), R.color.flight));
            }
        });
        datePicker.setSingleChoice(true);
        // Preselects the current selectDate, which is today when no date was passed in.
        datePicker.setSelectedDate(selectDate, null);
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout111, datePicker).show(datePicker).commitAllowingStateLoss();
        ViewHelper.hideInput(getView());
    }

    /**
     * Removes the picker created by the last addDatePicker call, so it must follow that call; it
     * slides out downward.
     */
    public void hideDatePicker() {
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(datePicker).commitAllowingStateLoss();
    }

    /**
     * getArguments() must be non-null. With "DATETIME" a search starts at once and the label uses
     * "MM-DD"; without it, today becomes the default and nothing loads until the user picks a
     * date, which is labelled with the picker's "MM月DD日" format.
     */
    private void changeDateTime() {
        if (getArguments().getSerializable("DATETIME") != null) {
            selectDate = (DateTime) getArguments().getSerializable("DATETIME");
            if (selectDate != null) {
                changeDate.setText(selectDate.format("MM-DD"));
            }
            changeDateLayout.setEnabled(false);
            addLoadingFragment(R.id.pick_loading_layout, "getFlightInfo", ContextCompat.getColor(getActivity(), R.color.flight));
        } else {
            // Today is turned into a string by DateUtils.formatDate and parsed back into a date4j
            // DateTime.
            selectDate = new DateTime((DateUtils.formatDate(new Date())));
            changeDate.setText("请选择改签日期");
        }
    }

    /**
     * 退改签信息
     */
    private void createDialog(final int position) {

        View dialogView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.flight_rule_dialog, null, false);
        final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.dialog_progress_bar);
        final View tableLayout = dialogView.findViewById(R.id.table_layout);
        final TextView errorText = (TextView) dialogView.findViewById(R.id.dialog_tgq_text);
        final TextView subclassText = (TextView) dialogView.findViewById(R.id.subclass_text);
        final TextView refundText = (TextView) dialogView.findViewById(R.id.refund_text);
        final TextView remarkText = (TextView) dialogView.findViewById(R.id.remark_text);
        final TextView ticketText = (TextView) dialogView.findViewById(R.id.ticket_text);
        final TextView changeText = (TextView) dialogView.findViewById(R.id.change_text);
        // position indexes the same list that trimList handed to the adapter, so the tapped row
        // and the model line up.
        final FlightMModel model = viewModel.flightInfo.get(position);
        // The request starts before the dialog is built; the dialog opens showing its progress
        // bar, and the callbacks later swap that for the rule table or the error text.
        viewModel.refundInfo(context, model).subscribe(new Action1<GetAPIChangeRuleResponse>() {
            @Override
            public void call(GetAPIChangeRuleResponse changeRuleResponse) {
                progressBar.setVisibility(View.GONE);
                tableLayout.setVisibility(View.VISIBLE);
                String refund = "";
                String change = "";
                // Rules of Type 0 go to the refund text and Type 1 to the change text, and other
                // types are dropped. Each rule adds Title + Content and a newline, so two refund
                // rules ("A","x") and ("B","y") give "Ax\nBy\n".
                for (GetAPIChangeRule refundModel : changeRuleResponse.Tui) {
                    if (refundModel.Type == 0) {
                        refund += refundModel.Title + refundModel.Content + "\n";
                    }
                    if (refundModel.Type == 1) {
                        change += refundModel.Title + refundModel.Content + "\n";
                    }

                }
                subclassText.setText(model.Class);
                refundText.setText(refund);
                changeText.setText(change);
                // TShow picks one of two fixed texts for whether the ticket may be transferred.
                ticketText.setText(changeRuleResponse.TShow ? "允许签转" : "不允许签转");
                remarkText.setText(changeRuleResponse.Remark);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable shows its message; a blank one, or any other failure,
                // falls back to a generic failure text.
                String msg = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                if (StringUtils.isEmpty(msg))
                    msg = "获取数据失败";
                progressBar.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(msg);
            }
        });
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // The layout was inflated with a null parent, so the dialog's custom view gives it its
        // container.
        builder.customView(dialogView, false);
        builder.positiveText(R.string.ok);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        // Only the positive text is set, and this handler closes the dialog on a negative action.
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Removes this fragment with a slide-out-to-the-right animation, after the host has been told
     * of the pick.
     */
    private void removeSelf() {
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(this).commitAllowingStateLoss();
    }

    /**
     * Builds the search from the "ORDERID" argument and selectDate written as four-digit year,
     * month and day with dashes; the result comes back through the bus events handled in
     * onStringEvent.
     */
    private void getFlightList() {
        SearchChangeFlightRequest request = new SearchChangeFlightRequest();
        request.orderId = getArguments().getString("ORDERID");
        request.mealtime = selectDate.format("YYYY-MM-DD");
        Log.e("getFlightInfo===","getFlightInfo");
        viewModel.getFlightList(request);
    }

    /**
     * The same adapter instance is attached again after each successful load and redrawn with the
     * view model's current list.
     */
    private void trimList() {
        adapter.setData(viewModel.flightInfo);
        flightInfoLayout.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Must be called before any bus event or row tap, since those paths read viewModel directly.
     */
    public void setViewModel(FlightApplyChangeViewModel viewModel) {
        this.viewModel = viewModel;
    }


    /**
     * Fetches rules for one flight into caller-given views. Success only swaps the progress bar
     * for changeText. A failure changes the views only when it is a RequestErrorThrowable, showing
     * its message or a generic one.
     */
    private void getChangeRule(FlightMModel model, final ProgressBar progressBar, final TextView changeText) {
        viewModel.refundInfo(context, model).subscribe(new Action1<GetAPIChangeRuleResponse>() {
            @Override
            public void call(GetAPIChangeRuleResponse changeRuleResponse) {
                progressBar.setVisibility(View.GONE);
                changeText.setVisibility(View.VISIBLE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String msg = error.getMessage();
                    if (StringUtils.isEmpty(msg))
                        msg = "获取数据失败";
                    progressBar.setVisibility(View.GONE);
                    changeText.setText(msg);

                }
            }
        });
    }


}
