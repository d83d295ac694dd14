/*
 * Lets the user pick accident, combination and cancellation insurance for each passenger held by
 * GuestKeeper. onCreate reads the offered options and flags from the Intent, then
 * addPassengerInsurancesView builds one row per passenger and stages a copy of that passenger's
 * current picks in hashMapInsurance, keyed by list index. Tapping a category opens
 * FlightInsuranceTypeFragment, and a pick there changes only the staged copy and redraws that
 * passenger's rows through addInsuranceView. Confirm runs checkInsurance, and then done writes the
 * staged picks back onto the GuestKeeper passengers. Leaving any other way discards the picks.
 */
package com.solberio.android.flight.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solberio.android.BaseActivity;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.account.GetInsuranceModel;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.flight.fragment.FlightInsuranceTypeFragment;
import com.solberio.android.flight.model.FlightInsuranceFilterModel;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.storage.GuestKeeper;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlightEditInsuranceActivity extends BaseActivity {
    @Bind(R.id.flight_insurance_list)
    LinearLayout mFlightInsuranceList;
    @Bind(R.id.back_view)
    View mBackView;
    /**
     * Holds the option lists offered for each category. A null list hides that category for every
     * passenger.
     */
    FlightInsuranceFilterModel insuranceFilterModel;
    /**
     * Labels for the picker that is currently open. They are rebuilt on each open, in the same
     * order as the option list, so a selected index maps straight back to an entry.
     */
    ArrayList<String> strings;
    public static final String TAG = "FlightEditInsuranceActivity";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Maps each passenger's index in GuestKeeper's guests list to a PersonModel that holds only
     * staged picks. The indexes must still match the guests list when done() runs.
     */
    private HashMap<Integer, PersonModel> hashMapInsurance;
    List<GetInsuranceModel> insurances;
    /**
     * Set when the picker is added and cleared when it is removed. It lets Back close the picker
     * instead of the screen.
     */
    private boolean isInsuranceTypeFragmentShown = false;
    /**
     * When true, checkInsurance blocks confirm until every passenger has a paid accident
     * insurance.
     */
    boolean isMustInsurance = false;
    private boolean isBack;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary's RefWatcher reports this activity if it is still reachable after
        // destruction.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(this);
        refWatcher.watch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_edit_insurance);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("选择保险");

        // The options must be present by the time addPassengerInsurancesView runs at the end,
        // because addInsuranceView reads insuranceFilterModel without a null check.
        if (getIntent().getSerializableExtra("insuranceList") != null) {
            insuranceFilterModel = (FlightInsuranceFilterModel) getIntent().getSerializableExtra("insuranceList");
        }

        isMustInsurance = getIntent().getBooleanExtra("isMustInsurance", false);
        // This must be created before addPassengerInsurancesView, which fills it.
        hashMapInsurance = new HashMap<>();

        isBack = getIntent().getBooleanExtra("isBack", false);
        if (isBack) {
            mBackView.setVisibility(View.VISIBLE);
        }
        addPassengerInsurancesView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.insurance_menu, menu);
        // Forces the confirm item to sit in the toolbar instead of the overflow menu.
        menu.findItem(R.id.confirm).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed so that an open picker closes first rather than the
            // whole screen.
            onBackPressed();
            handled = true;
        }

        // Confirm copies the picks back, returns result code 20 and closes; a required insurance
        // left out keeps the screen open. Back and Home skip done(), so those picks are dropped.
        if (item.getItemId() == R.id.confirm) {
            if (!checkInsurance()) {
                return true;
            }
            done();
            setResult(20);
            finish();
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // While the picker is open, Back only dismisses it and keeps the staged picks.
        if (isInsuranceTypeFragmentShown) {
            removeInsuranceTypeFragment();
        } else {
            super.onBackPressed();
        }
    }


    public void done() {
        // For each staged entry, the key is the guest's index. Only the three insurance fields are
        // copied, so other passenger data is left untouched.
        Iterator iterator = hashMapInsurance.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            PersonModel model = GuestKeeper.getInstance().guests.get((int) entry.getKey());
            PersonModel thisModel = (PersonModel) entry.getValue();
            model.accidentInsurances = thisModel.accidentInsurances;
            model.combinationInsurances = thisModel.combinationInsurances;
            model.cancelInsurances = thisModel.cancelInsurances;
        }
    }

    /**
     * When insurance is required, every passenger must have an accident insurance bought (a pick
     * priced above 0); the first one without gets a message and false.
     */
    public boolean checkInsurance() {
        if (isMustInsurance) {
            // This iterates in HashMap order, so the passenger named in the message need not be
            // the first in the guests list.
            for (Map.Entry<Integer, PersonModel> entry : hashMapInsurance.entrySet()) {
                GetInsuranceModel pick = entry.getValue().accidentInsurances;
                if (pick == null || pick.insOnePrice == 0) {
                    ViewHelper.showToast(this, String.format(getString(R.string.insurance_required),
                            GuestKeeper.getInstance().guests.get(entry.getKey()).applyUserName));
                    return false;
                }
            }
        }
        return true;
    }

    public void addPassengerInsurancesView() {
        // Clearing first keeps a repeated call from stacking duplicate rows.
        mFlightInsuranceList.removeAllViews();
        for (PersonModel model : GuestKeeper.getInstance().guests) {
            // With a null parent, the inflated row's root layout_ attributes are not applied.
            View itemView = getLayoutInflater().inflate(R.layout.flight_insurance_list_item, null);
            TextView name = (TextView) itemView.findViewById(R.id.passenger_name);
            LinearLayout list = (LinearLayout) itemView.findViewById(R.id.passenger_insurance_list);
            name.setText(model.applyUserName);
            // A fresh PersonModel keeps picks separate from the shared guest until confirm. It
            // shares the same GetInsuranceModel objects, but the fields are only ever reassigned,
            // never mutated.
            PersonModel workingCopy = new PersonModel();
            workingCopy.accidentInsurances = model.accidentInsurances;
            workingCopy.combinationInsurances = model.combinationInsurances;
            workingCopy.cancelInsurances = model.cancelInsurances;
            // indexOf finds the first guest equal to model. That index becomes both the map key
            // and the personIndex that the row's click handlers capture.
            hashMapInsurance.put(GuestKeeper.getInstance().guests.indexOf(model), workingCopy);
            addInsuranceView(list, model, GuestKeeper.getInstance().guests.indexOf(model));
            mFlightInsuranceList.addView(itemView);
        }
    }

    /**
     * The accidentInsurances parameter holds whichever category's option list belongs to type.
     * Type 1 is accident, 2 is combination and 3 is cancellation. Any other type leaves the name
     * blank and the info icon without a listener.
     */
    public void addInsuranceType(final LinearLayout mFlightInsuranceList, final ArrayList<GetInsuranceModel> accidentInsurances, final int type, GetInsuranceModel selectModel, final int personIndex) {
        View itemView = getLayoutInflater().inflate(R.layout.insurance_item, null);
        View layout = itemView.findViewById(R.id.insurance_layout);
        TextView insuranceName = (TextView) itemView.findViewById(R.id.insurance_name);
        TextView insuranceSelect = (TextView) itemView.findViewById(R.id.insurance_select);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.insurance_info);
        switch (type) {
            case 1:
                insuranceName.setText("航意险");
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(FlightEditInsuranceActivity.this, FlightInsuranceInfoActivity.class);
                        // The info screen gets the type as a string, "1" to "3", matching the
                        // category.
                        in.putExtra("type", "1");
                        startActivity(in);
                    }
                });
                break;
            case 2:
                insuranceName.setText("组合险");
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(FlightEditInsuranceActivity.this, FlightInsuranceInfoActivity.class);
                        in.putExtra("type", "2");
                        startActivity(in);
                    }
                });
                break;
            case 3:
                insuranceName.setText("取消险");
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(FlightEditInsuranceActivity.this, FlightInsuranceInfoActivity.class);
                        in.putExtra("type", "3");
                        startActivity(in);
                    }
                });
                break;
        }
        // A price of 0, or no pick yet, marks the no-purchase option. Otherwise price and count are
        // shown, e.g. 20 and 1 give "20元 x 1份".
        if (selectModel == null || selectModel.insOnePrice == 0) {
            insuranceSelect.setText("不买保险");
        } else {
            insuranceSelect.setText(selectModel.insOnePrice + "元 x " + selectModel.insuranceNumber + "份");
        }
        // Tapping the row opens the picker with this category's full option list and the passenger
        // index, so the selection can be written back to the right staged copy.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFlightInsuranceTypeFragment(accidentInsurances, type, personIndex, mFlightInsuranceList);
            }
        });
        mFlightInsuranceList.addView(itemView);
    }

    public void addFlightInsuranceTypeFragment(final ArrayList<GetInsuranceModel> accidentInsurances, final int type, final int personIndex, final LinearLayout mFlightInsuranceList) {
        strings = new ArrayList<>();
        // Each label follows the same rule as the row display. For example, a list of prices 0, 20
        // and 30, each with one unit, gives "不买保险", "20元 x 1份" and "30元 x 1份".
        for (GetInsuranceModel getInsuranceModel : accidentInsurances) {
            if (getInsuranceModel.insOnePrice == 0) {
                strings.add("不买保险");
            } else {
                strings.add(getInsuranceModel.insOnePrice + "元 x " + getInsuranceModel.insuranceNumber + "份");
            }
        }
        FlightInsuranceTypeFragment flightInsuranceTypeFragment = new FlightInsuranceTypeFragment();
        flightInsuranceTypeFragment.setFlightInsuranceTypeFragment(strings, type, personIndex);
        flightInsuranceTypeFragment.setOnClickOutSideListener(new FlightInsuranceTypeFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeInsuranceTypeFragment();
            }
        });
        flightInsuranceTypeFragment.setOnDateSelectedListener(new FlightInsuranceTypeFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int selectIndex, int type) {
                // The pick lands only in the staged copy. The put below stores the same object
                // again, and addInsuranceView then redraws just this passenger's category rows.
                PersonModel model = hashMapInsurance.get(personIndex);
                switch (type) {
                    case 1:
                        model.accidentInsurances = accidentInsurances.get(selectIndex);
                        break;
                    case 2:
                        model.combinationInsurances = accidentInsurances.get(selectIndex);
                        break;
                    case 3:
                        model.cancelInsurances = accidentInsurances.get(selectIndex);
                        break;
                }
                hashMapInsurance.put(personIndex, model);
                addInsuranceView(mFlightInsuranceList, model, personIndex);
                removeInsuranceTypeFragment();
            }
        });
        // The fragment is first added hidden and then shown in a second transaction, so the
        // slide_in_bottom enter animation plays on show. commitAllowingStateLoss keeps these
        // commits from throwing after the activity state is saved, at the cost of possibly losing
        // them.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_top)
                .add(R.id.flight_insurance_picker_layout, flightInsuranceTypeFragment, "FlightInsuranceTypeFragment")
                .hide(flightInsuranceTypeFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(flightInsuranceTypeFragment).commitAllowingStateLoss();
        isInsuranceTypeFragmentShown = true;
    }

    public void removeInsuranceTypeFragment() {
        // The picker is found by the tag it was added with, so this does nothing and leaves the
        // flag set if no picker was added.
        Fragment flightInsuranceTypeFragment = getFragmentManager().findFragmentByTag("FlightInsuranceTypeFragment");
        if (null != flightInsuranceTypeFragment) {
            // Hiding before removing lets the slide_out_bottom exit animation run before the
            // fragment goes away.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(flightInsuranceTypeFragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(flightInsuranceTypeFragment).commitAllowingStateLoss();
            isInsuranceTypeFragmentShown = false;
        }
    }

    public void addInsuranceView(LinearLayout mFlightInsuranceList, PersonModel model, int personIndex) {
        // This rebuilds the passenger's category rows from scratch, in a fixed order: accident,
        // combination, cancellation. It runs both on the first build and after every pick.
        mFlightInsuranceList.removeAllViews();
        if (insuranceFilterModel.accidentInsurances != null) {
            addInsuranceType(mFlightInsuranceList, insuranceFilterModel.accidentInsurances, 1, model.accidentInsurances, personIndex);
        }
        if (insuranceFilterModel.combinationInsurances != null) {
            addInsuranceType(mFlightInsuranceList, insuranceFilterModel.combinationInsurances, 2, model.combinationInsurances, personIndex);
        }
        if (insuranceFilterModel.cancelInsurances != null) {
            addInsuranceType(mFlightInsuranceList, insuranceFilterModel.cancelInsurances, 3, model.cancelInsurances, personIndex);
        }
    }

    public void showInsuranceInfo() {
        // The type stays "both" when no price is 20 or 30. typeCount marks the prices seen (1 for
        // 20, 2 for 30), so only a 20 and a 30 together give "both"; one price alone gives its own.
        String type = "both";
        int typeCount = 0;
        // The insurances list must be set before this runs. Each entry is tested against both 20
        // and 30.
        for (GetInsuranceModel getInsuranceModel : insurances) {
            if (getInsuranceModel.insOnePrice == 20) {
                type = "twenty";
                typeCount |= 1;
            }
            if (getInsuranceModel.insOnePrice == 30) {
                type = "thirty";
                typeCount |= 2;
            }
        }
        // For example, prices 0, 20 and 30 set typeCount to 1 and then 3, and type ends as
        // "thirty" before it is reset to "both" here.
        if (typeCount == 3) {
            type = "both";
        }
        Intent intent = new Intent(FlightEditInsuranceActivity.this, FlightInsuranceInfoActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
