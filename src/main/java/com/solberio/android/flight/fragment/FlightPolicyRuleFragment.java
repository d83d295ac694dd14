/*
 * A screen that makes the user give a reason for each travel-policy rule a flight breaks: booking
 * too few days ahead, price over the limit, or discount over the limit. onCreate reads the policy
 * model and the leg flag from the intent and clears that leg's reasons in the FlightDataKeeper
 * singleton. It then fills one spinner per rule and hides the sections for rules the flight keeps.
 * Picking a spinner item stores the chosen ReasonModel in the keeper. The confirm menu item runs
 * checkValue, stores the remark texts, and finishes with RESULT_OK, and callers read the keeper
 * afterwards.
 */
package com.solberio.android.flight.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.adapter.ReasonAdapter;
import com.solberio.android.business.account.ReasonModel;
import com.solberio.android.flight.model.FlightPolicyRuleModel;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.storage.FlightDataKeeper;

public class FlightPolicyRuleFragment extends BaseActivity implements AdapterView.OnItemSelectedListener {

    public static final String TAG = "FlightPolicyRuleFragment";

    /**
     * Replaced in onCreate from the "data" intent extra. Later reads of data.policy and the
     * legality flags assume it is not null.
     */
    FlightPolicyRuleModel data;
    /**
     * Chooses between the back* fields of the keeper and the outbound ones, for both reasons and
     * remarks.
     */
    boolean isBackTrip;

    EditText dayRemark;
    EditText priceRemark;
    EditText discountRemark;

    /**
     * Optional. When set, it is called on a successful confirm just before the screen finishes.
     */
    OnConfirmedListener mOnConfirmedListener;

    /**
     * Any values set here are overwritten when onCreate reads the intent.
     */
    public void setData(FlightPolicyRuleModel data, boolean isBackTrip) {
        this.data = data;
        this.isBackTrip = isBackTrip;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // position 0 is the prompt entry
        if (position == 0) {
            return;
        }

        FlightDataKeeper keeper = FlightDataKeeper.getInstance();

        ReasonModel model;
        // The spinner id picks both the policy reason list and the keeper field to write; an
        // unknown id falls through and changes nothing.
        switch (parent.getId()) {
            case R.id.spinner_days_reason:
                model = data.policy.preBookingReason.get(position - 1);
                if (isBackTrip) {
                    keeper.backPreDaysReason = model;
                } else {
                    keeper.preDaysReason = model;
                }
                break;

            case R.id.spinner_price_reason:
                model = data.policy.fltPriceReason.get(position - 1);
                if (isBackTrip) {
                    keeper.backPriceReason = model;
                } else {
                    keeper.priceReason = model;
                }
                break;

            case R.id.spinner_dicount_reaosn:
                model = data.policy.fltRateReason.get(position - 1);
                if (isBackTrip) {
                    keeper.backDiscountReason = model;
                } else {
                    keeper.discountReason = model;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flight_policy_rule_layout);

        setUpToolbar();

        // The policy model must arrive as a Serializable extra, and isBackTrip defaults to
        // outbound when absent.
        data = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");
        isBackTrip = getIntent().getBooleanExtra("isBackTrip", false);

        getSupportActionBar().setTitle(getString(R.string.policy_violation));
        getSupportActionBar().setSubtitle("");

        // Clearing this leg's reasons and remarks means a choice left from an earlier visit cannot
        // pass checkValue. The other leg's fields are left untouched.
        FlightDataKeeper keeper = FlightDataKeeper.getInstance();
        if (isBackTrip) {
            keeper.backDiscountReason = null;
            keeper.backPreDaysReason = null;
            keeper.backPriceReason = null;
            keeper.backPreDaysReasonRemark = null;
            keeper.backPriceReasonRemark = null;
            keeper.backDiscountReasonRemark = null;
        } else {
            keeper.preDaysReason = null;
            keeper.priceReason = null;
            keeper.discountReason = null;
            keeper.preDaysReasonRemark = null;
            keeper.priceReasonRemark = null;
            keeper.discountReasonRemark = null;
        }

        View preDaysReason = findViewById(R.id.day_reason);
        View priceReason = findViewById(R.id.price_reason);
        View discountReason = findViewById(R.id.discount_reason);

        TextView preDayReasonText = (TextView) findViewById(R.id.delay_text);
        TextView priceText = (TextView) findViewById(R.id.price_text);
        TextView discountText = (TextView) findViewById(R.id.discount_text);

        Spinner preDaySpinner = (Spinner) findViewById(R.id.spinner_days_reason);
        Spinner priceSpinner = (Spinner) findViewById(R.id.spinner_price_reason);
        Spinner discountSpinner = (Spinner) findViewById(R.id.spinner_dicount_reaosn);

        dayRemark = (EditText) findViewById(R.id.day_remark);
        priceRemark = (EditText) findViewById(R.id.price_remark);
        discountRemark = (EditText) findViewById(R.id.discount_remark);

        // With no policy, no spinner gets an adapter and every section stays visible with its
        // layout text.
        if (data.policy != null) {
            // The prompt becomes entry 0, which matches the skip in onItemSelected.
            ReasonAdapter adapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
            for (ReasonModel model : data.policy.preBookingReason) {
                adapter.add(model.reasonCode);
            }
            adapter.addAll(new String[0]);
            preDaySpinner.setAdapter(adapter);
            preDaySpinner.setOnItemSelectedListener(this);

            adapter = new ReasonAdapter(this, priceSpinner.getPrompt().toString());
            for (ReasonModel model : data.policy.fltPriceReason) {
                adapter.add(model.reasonCode);
            }
            priceSpinner.setAdapter(adapter);
            priceSpinner.setOnItemSelectedListener(this);

            adapter = new ReasonAdapter(this, discountSpinner.getPrompt().toString());
            for (ReasonModel model : data.policy.fltRateReason) {
                adapter.add(model.reasonCode);
            }
            discountSpinner.setAdapter(adapter);
            discountSpinner.setOnItemSelectedListener(this);

            // A rule the flight keeps has its section hidden. Otherwise the format string is
            // filled with the current days ahead, the policy's minimum, and the policy name.
            if (data.isPreDaysLegal) {
                preDaysReason.setVisibility(View.GONE);
            } else {
                int currentPreDays = data.currentPreDays;
                String text = String.format(getString(R.string.flight_predays_reason)
                        , currentPreDays
                        , data.policy.fltPreBookDays
                        , data.policy.policyName);

                preDayReasonText.setText(text);
            }

            if (data.isPriceLegal) {
                priceReason.setVisibility(View.GONE);
            } else {
                // Shows the current price against the policy's price limit, both taken from the
                // model.
                int policyPrice = data.policyPrice;
                String text = String.format(getString(R.string.flight_price_reason)
                        , data.currentPrice
                        , policyPrice
                        , data.policy.policyName);
                priceText.setText(text);
            }

            if (data.isDiscountLegal) {
                discountReason.setVisibility(View.GONE);
            } else {
                String text = String.format(getString(R.string.flight_discount_reason)
                        , data.currentDiscount >= 10 ? "无" : data.currentDiscount + ""
                        , Integer.toString(data.policy.discountRc)
                        , data.policy.policyName);

                discountText.setText(text);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the insurance menu resource and forces its confirm item into the action bar.
        getMenuInflater().inflate(R.menu.insurance_menu, menu);
        menu.findItem(R.id.confirm).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Confirm keeps this leg's remarks beside its reasons and closes with RESULT_OK, once
     * checkValue finds a reason for every breached rule.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.confirm) {
            return super.onOptionsItemSelected(item);
        }
        if (checkValue()) {
            FlightDataKeeper keeper = FlightDataKeeper.getInstance();
            if (isBackTrip) {
                keeper.backPreDaysReasonRemark = dayRemark.getText().toString();
                keeper.backPriceReasonRemark = priceRemark.getText().toString();
                keeper.backDiscountReasonRemark = discountRemark.getText().toString();
            } else {
                keeper.preDaysReasonRemark = dayRemark.getText().toString();
                keeper.priceReasonRemark = priceRemark.getText().toString();
                keeper.discountReasonRemark = discountRemark.getText().toString();
            }
            // The listener runs before setResult and finish, so it sees the remarks already stored
            // in the keeper.
            if (mOnConfirmedListener != null) {
                mOnConfirmedListener.onConfirmed();
            }
            setResult(RESULT_OK);
            finish();
        }
        return true;
    }

    /**
     * Closes the soft keyboard attached to the given view's window.
     */
    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Checks the rules in order: days, then price, then discount. The first breached rule with no
     * reason on this leg shows its dialog and returns false. For example, with price and discount
     * both breached and no price reason, only the price dialog appears. The method returns true
     * only when every breached rule has a reason.
     */
    private boolean checkValue() {
        boolean result = false;
        FlightDataKeeper keeper = FlightDataKeeper.getInstance();

        if (!data.isPreDaysLegal) {
            // && binds tighter than ||, so this reads as (back leg and back reason missing) or
            // (outbound and outbound reason missing).
            if (isBackTrip && keeper.backPreDaysReason == null ||
                    !isBackTrip && keeper.preDaysReason == null) {
                showErrorDialog(getString(R.string.reason_predays_title));

                return result;
            }
        }

        if (!data.isPriceLegal) {
            if (isBackTrip && keeper.backPriceReason == null ||
                    !isBackTrip && keeper.priceReason == null) {
                showErrorDialog(getString(R.string.reason_price_title));

                return result;
            }
        }

        if (!data.isDiscountLegal) {
            // The last check sets result itself, both when the discount reason is present and when
            // the discount is legal.
            if (isBackTrip && keeper.backDiscountReason == null ||
                    !isBackTrip && keeper.discountReason == null) {
                showErrorDialog(getString(R.string.reason_discount_title));
            } else {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    private void showErrorDialog(String msg) {
        // Shown with an empty fragment tag through the platform fragment manager.
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(msg);
        dialog.show(getFragmentManager(), "");
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        mOnConfirmedListener = onConfirmedListener;
    }

    /**
     * Lets a holder of this object learn that the user confirmed with valid reasons.
     */
    public interface OnConfirmedListener {
        void onConfirmed();
    }
}
