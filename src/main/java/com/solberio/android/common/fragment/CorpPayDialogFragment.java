/*
 * Builds a corporate pay dialog from state the caller sets before showing it: the activity, the
 * pay string, the notice phone number, the travellers and a success listener. onCreateDialog fills
 * the phone line and a traveller line joined by "、". The confirm button checks the password
 * length, then pay sends a MobileDirectPayRequest through CommonBusinessHelper.doPay. Each outcome
 * is reported by a toast; only a paid response closes the dialog and calls the listener.
 */
package com.solberio.android.common.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;
import com.solberio.android.business.account.MobileDirectPayRequest;
import com.solberio.android.business.account.MobileDirectPayResponse;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.common.helper.CommonBusinessHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Corporate pay of one order (PayHelper's corporate way): shows the travellers charged and the
 * mobile number that gets the pay notice, asks for the pay password and has the server pay the
 * order named by its pay string (MobilePay/MobileDirectPay). The dialog stays open until the server has
 * paid; then the listener is told.
 */
public class CorpPayDialogFragment extends DialogFragment {

    /**
     * Falls back to getActivity() when setActivity was not called; all toasts and strings use it.
     */
    private Activity activity;
    private String payString;
    private String phoneNumber;
    private ArrayList<PersonModel> guests;
    private OnPaySuccessListener onPaySuccessListener;

    public interface OnPaySuccessListener {
        void onPaySuccess();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPayString(String payString) {
        this.payString = payString;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setData(ArrayList<PersonModel> guests) {
        this.guests = guests;
    }

    public void setOnPaySuccessListener(OnPaySuccessListener listener) {
        this.onPaySuccessListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (activity == null) {
            activity = getActivity();
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.corp_pay_dialog, null, false);
        TextView phone = (TextView) view.findViewById(R.id.corp_pay_phone);
        TextView guestText = (TextView) view.findViewById(R.id.corp_pay_guests);
        final EditText password = (EditText) view.findViewById(R.id.corp_pay_password);
        phone.setText(String.format(getString(R.string.corp_pay_phone), StringUtils.formatEmptyString(phoneNumber)));
        StringBuilder names = new StringBuilder();
        if (guests != null) {
            for (PersonModel guest : guests) {
                // The separator goes before every name but the first, so travellers A and B give
                // "A、B".
                names.append(names.length() > 0 ? "、" : "").append(guest.userName);
            }
        }
        guestText.setText(String.format(getString(R.string.corp_pay_guests), names.toString()));
        // The line is hidden when no text was gathered, as when guests is null or empty.
        guestText.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);
        // autoDismiss(false) keeps the dialog open after a button press, so a short password or an
        // unpaid answer leaves it up for another try; for that reason cancel dismisses it itself.
        return new MaterialDialog.Builder(activity)
                .title(R.string.corp_pay_title)
                .customView(view, false)
                .autoDismiss(false)
                .positiveText(R.string.corp_pay_confirm)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.blue)
                .negativeColorRes(R.color.blue)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        String pwd = password.getText().toString().trim();
                        // The trimmed password needs at least 6 characters: "12345" only shows a
                        // toast and sends nothing.
                        if (pwd.length() < 6) {
                            ViewHelper.showToast(activity, getString(R.string.corp_pay_password_short));
                        } else {
                            pay(pwd);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dismiss();
                    }
                }).build();
    }

    private void pay(String password) {
        MobileDirectPayRequest request = new MobileDirectPayRequest();
        // The order is named by its pay string, which the server takes for the order's id.
        request.orderId = payString;
        // orderType and payType are the same for every corporate payment; only the password
        // changes between tries.
        request.orderType = 1;
        request.payType = "PreDeposit";
        request.payPassword = password;
        CommonBusinessHelper.doPay(request).subscribe(new Action1<MobileDirectPayResponse>() {
            @Override
            public void call(MobileDirectPayResponse response) {
                if (response.isPaid) {
                    ViewHelper.showToast(activity, activity.getString(R.string.pay_succeed));
                    // dismissAllowingStateLoss is used rather than dismiss because the answer may
                    // arrive after the activity has saved its state, and dismiss would then throw.
                    dismissAllowingStateLoss();
                    // The listener is called after the dialog is dismissed, and only when the
                    // server reports the order paid.
                    if (onPaySuccessListener != null) {
                        onPaySuccessListener.onPaySuccess();
                    }
                } else {
                    // Not paid yet: the dialog stays open and the listener is not called.
                    ViewHelper.showToast(activity, activity.getString(R.string.pay_unfinished));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable's message is shown; any other error, or an empty
                // message, shows the generic pay-failed text.
                String msg = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                ViewHelper.showToast(activity, StringUtils.isEmpty(msg) ? activity.getString(R.string.pay_failed) : msg);
            }
        });
    }
}
