/*
 * Runs the pay-password dialog through two server calls. The get-code button sends a
 * GenForgetPayCodeRequest. The confirm button first checks the phone, code and password locally,
 * in that order, and then sends a SetCorpPayPwdRequest with the code and password. The typed
 * number is kept only after the server accepts; the dialog then closes, the listener is called,
 * and callers can read the number through getPhoneNumber. The caller may set the activity first;
 * otherwise the host activity is used.
 */
package com.solberio.android.common.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;
import com.solberio.android.business.account.GenForgetPayCodeRequest;
import com.solberio.android.business.account.GenForgetPayCodeResponse;
import com.solberio.android.business.account.SetCorpPayPwdRequest;
import com.solberio.android.business.account.SetCorpPayPwdResponse;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.utils.StringUtils;

/**
 * Sets the corporate pay password before the first corporate payment: the mobile number that gets
 * the pay notices (the user's own by default), the code sent to it (GenForgetPayCode) and the new
 * password of at least 6 digits (SetCorpPayPwd). When the server has it, the listener is told and
 * getPhoneNumber gives the number entered.
 */
public class SetPayPasswordFragment extends DialogFragment {

    private Activity activity;
    private OnPayPasswdSetedListener onPayPasswdSetedListener;
    /**
     * Stays null until setPassword succeeds, so getPhoneNumber returns null before that or after a
     * cancel.
     */
    private String phoneNumber;

    public interface OnPayPasswdSetedListener {
        void onPayPasswdSeted();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnPayPasswdSetedListener(OnPayPasswdSetedListener listener) {
        this.onPayPasswdSetedListener = listener;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (activity == null) {
            activity = getActivity();
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.set_pay_password_dialog, null, false);
        final EditText phone = (EditText) view.findViewById(R.id.pay_pwd_phone);
        final EditText code = (EditText) view.findViewById(R.id.pay_pwd_code);
        final EditText password = (EditText) view.findViewById(R.id.pay_pwd_password);
        final Button getCode = (Button) view.findViewById(R.id.pay_pwd_get_code);
        // The field starts with the cached user's mobile when there is one; the user may change
        // it.
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(activity.getApplicationContext());
        if (user != null && user.mobile != null) {
            phone.setText(user.mobile);
        }
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the code request runs, so repeated taps cannot send
                // several codes, and it is enabled again on both success and failure.
                getCode.setEnabled(false);
                HttpClient.getInstance().sendRequest(activity, new GenForgetPayCodeRequest(), new ResponseCallback<GenForgetPayCodeResponse>() {
                    @Override
                    public void onSuccess(GenForgetPayCodeResponse response) {
                        ViewHelper.showToast(activity, activity.getString(R.string.pay_pwd_code_sent));
                        getCode.setEnabled(true);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ViewHelper.showToast(activity, StringUtils.isEmpty(errorMsg) ? activity.getString(R.string.pay_pwd_failed) : errorMsg);
                        getCode.setEnabled(true);
                    }
                });
            }
        });
        // customView's true wraps the form in a scroll view. autoDismiss(false) keeps the dialog
        // open when a check or a request fails, so the cancel button dismisses it explicitly.
        return new MaterialDialog.Builder(activity)
                .title(R.string.pay_pwd_title)
                .customView(view, true)
                .autoDismiss(false)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.blue)
                .negativeColorRes(R.color.blue)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        String number = phone.getText().toString().trim();
                        String pwd = password.getText().toString().trim();
                        // The checks stop at the first failure, each with its own toast: a number
                        // StringUtils.isPhone accepts, then a non-empty code, then a password of
                        // at least 6 characters.
                        if (!StringUtils.isPhone(number)) {
                            ViewHelper.showToast(activity, activity.getString(R.string.pay_pwd_phone_error));
                        } else if (StringUtils.isEmpty(code.getText().toString().trim())) {
                            ViewHelper.showToast(activity, activity.getString(R.string.pay_pwd_code_empty));
                        } else if (pwd.length() < 6) {
                            ViewHelper.showToast(activity, activity.getString(R.string.corp_pay_password_short));
                        } else {
                            // The code is read and trimmed again here; the phone number goes only
                            // to setPassword, which keeps it.
                            setPassword(number, code.getText().toString().trim(), pwd);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dismiss();
                    }
                }).build();
    }

    /**
     * number is final so that the success callback can store it.
     */
    private void setPassword(final String number, String code, String pwd) {
        SetCorpPayPwdRequest request = new SetCorpPayPwdRequest();
        request.payCode = code;
        request.payPwd = pwd;
        HttpClient.getInstance().sendRequest(activity, request, new ResponseCallback<SetCorpPayPwdResponse>() {
            @Override
            public void onSuccess(SetCorpPayPwdResponse response) {
                // The number is stored before the dialog is dismissed and the listener is called,
                // so a listener that calls getPhoneNumber already sees it.
                phoneNumber = number;
                // Allows state loss because the answer can come after the activity has saved its
                // state.
                dismissAllowingStateLoss();
                if (onPayPasswdSetedListener != null) {
                    onPayPasswdSetedListener.onPayPasswdSeted();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure the dialog stays open with its input, so the user can correct it and
                // confirm again.
                ViewHelper.showToast(activity, StringUtils.isEmpty(errorMsg) ? activity.getString(R.string.pay_pwd_failed) : errorMsg);
            }
        });
    }
}
