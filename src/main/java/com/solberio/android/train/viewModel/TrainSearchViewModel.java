package com.solberio.android.train.viewModel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.account.GetNewGetCityListRequest;
import com.solberio.android.business.account.GetNewTrainCityListResponse;
import com.solberio.android.business.train.TrainCityModel;
import com.solberio.android.common.helper.CommonBusinessHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.train.activity.TrainSearchActivity;
import com.solberio.android.train.model.TrainConditionModel;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import rx.functions.Action1;

/**
 * The train search screen's condition: the two stations (picked from the train city list), the
 * date and the swap. A swap exchanges the station texts on screen and is carried into the
 * condition by checkCondition (or by the activity after a city pick, through getChange).
 */
public class TrainSearchViewModel {

    public static final int REQUEST_CITY = 1;

    public boolean isSelectDepartCity;
    public boolean isChangeOrder;

    private final Activity activity;
    private TrainConditionModel condition;
    /** The station texts are shown swapped against the condition. */
    private boolean isChange;

    public TrainSearchViewModel(Activity activity) {
        this.activity = activity;
    }

    /** A new condition: from the default departure city to the default arrival city, today. */
    public TrainConditionModel initCity() {
        condition = new TrainConditionModel();
        condition.departCity = condition.fromCity;
        condition.arriveCity = condition.toCity;
        return condition;
    }

    public void updateCity(TextView departCity, TextView arriveCity) {
        departCity.setText(condition.departCity == null ? "" : condition.departCity.siteName);
        arriveCity.setText(condition.arriveCity == null ? "" : condition.arriveCity.siteName);
    }

    /** Shows the condition's date, e.g. "05月20日 周三". */
    public void setDate(TextView dateView, Activity activity) {
        dateView.setText(condition.departDate.format("MM月DD日 WWW", Locale.CHINA));
    }

    /** A date from today on (up to maxDate when given) becomes the condition's date. */
    public void showDataPicker(final TextView dateView, final Activity activity, DateTime maxDate) {
        DateTime date = condition.departDate;
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                condition.departDate = DateTime.forDateOnly(year, month + 1, dayOfMonth);
                setDate(dateView, activity);
            }
        }, date.getYear(), date.getMonth() - 1, date.getDay());
        dialog.getDatePicker().setMinDate(DateTime.today(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault()));
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getMilliseconds(TimeZone.getDefault()));
        }
        dialog.show();
    }

    /** Swaps the two station texts on screen. */
    public void changeCity(LinearLayout departLayout, LinearLayout arriveLayout, TextView departCity, TextView arriveCity,
                           TextView departHint, TextView arriveHint) {
        CharSequence depart = departCity.getText();
        departCity.setText(arriveCity.getText());
        arriveCity.setText(depart);
        isChange = !isChange;
    }

    /** Whether the texts are shown swapped; the caller swaps the condition, so the flag is cleared. */
    public boolean getChange() {
        boolean change = isChange;
        isChange = false;
        return change;
    }

    /** Both stations set and different, and the date not before today; otherwise says why. */
    public boolean isDataValid() {
        String message = null;
        if (condition.departCity == null || condition.arriveCity == null) {
            message = activity.getString(R.string.train_search_no_city);
        } else if (condition.departCity.siteName.equals(condition.arriveCity.siteName)) {
            message = activity.getString(R.string.train_search_same_city);
        } else if (condition.departDate.lt(DateTime.today(TimeZone.getDefault()))) {
            message = activity.getString(R.string.train_search_past_date);
        }
        if (message != null) {
            ViewHelper.buildNoTitleTextDialog(activity, message).show();
            return false;
        }
        return true;
    }

    /** Carries a swap shown on screen into the condition before it is searched. */
    public void checkCondition() {
        if (getChange()) {
            TrainCityModel depart = condition.departCity;
            condition.departCity = condition.arriveCity;
            condition.arriveCity = depart;
        }
    }

    /** Opens the train city list over the search; a pick comes back to onActivityResult as "model". */
    public void addCityListFragment(boolean isSelectDepartCity) {
        CityListFragment fragment = new CityListFragment();
        activity.getFragmentManager().beginTransaction().add(R.id.search_fragment_container, fragment, CityListFragment.TAG)
                .addToBackStack(CityListFragment.TAG).commitAllowingStateLoss();
    }

    /**
     * The stations of GetNewTrainCityList (kept as "trainCities"); a tap hands the station to the
     * activity's onActivityResult and closes the list.
     */
    public static class CityListFragment extends Fragment {
        static final String TAG = "TrainCityListFragment";
        private ListView listView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.train_city_list_layout, container, false);
            listView = (ListView) view.findViewById(R.id.city_list);
            GetNewTrainCityListResponse cities = (GetNewTrainCityListResponse) CacheManager.getInstance().getResponseFromMemoryCache("trainCities");
            if (cities != null) {
                showCities(cities.list);
            } else {
                GetNewGetCityListRequest request = new GetNewGetCityListRequest();
                request.siteType = "T";
                CommonBusinessHelper.getNewTrainCityList(request).subscribe(new Action1<GetNewTrainCityListResponse>() {
                    @Override
                    public void call(GetNewTrainCityListResponse response) {
                        CacheManager.getInstance().putBeanToMemoryCache("trainCities", response);
                        showCities(response.list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (getActivity() != null) {
                            ViewHelper.showToast(getActivity(), throwable instanceof RequestErrorThrowable
                                    ? throwable.getMessage() : getString(R.string.train_city_load_failed));
                        }
                    }
                });
            }
            return view;
        }

        private void showCities(final ArrayList<TrainCityModel> list) {
            if (getActivity() == null || list == null) {
                return;
            }
            ArrayList<String> names = new ArrayList<>();
            for (TrainCityModel city : list) {
                names.add(city.siteName + "  " + city.siteSpell);
            }
            listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TrainSearchActivity activity = (TrainSearchActivity) getActivity();
                    Intent data = new Intent();
                    data.putExtra("model", list.get(position));
                    getFragmentManager().popBackStack();
                    activity.onActivityResult(REQUEST_CITY, Activity.RESULT_OK, data);
                }
            });
        }
    }
}
