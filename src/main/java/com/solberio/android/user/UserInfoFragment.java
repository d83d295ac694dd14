/*
 * Shows the signed-in user's account page. Its rows open the contact, passenger, address, order
 * and approval-order screens, it shows a travel policy summary, and it offers profile editing,
 * login and payment password changes, a mobile number change and logout. onCreateView reads the
 * cached user info and wires every row to onClick; when that info exists it also adds a loading
 * overlay whose task fetches the corporate policy and fills the flight, hotel and train texts. The
 * mobile and payment-password dialogs work the same way: request an SMS code, lock that dialog's
 * code button for a 60-second countdown, check the fields locally, then send the change and close
 * the dialog only on success. Dialog widgets, timers and click flags are fields shared by the
 * dialog builders, the click handler and the network callbacks.
 */
package com.solberio.android.user;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.ChangePasswordActivity;
import com.solberio.android.IndexActivity;
import com.solberio.android.LoginActivity;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.account.CorpPolicyRequest;
import com.solberio.android.business.account.CorpPolicyResponse;
import com.solberio.android.business.account.GenForgetPayCodeRequest;
import com.solberio.android.business.account.GenForgetPayCodeResponse;
import com.solberio.android.business.account.GetCodeByLoginMobileRequest;
import com.solberio.android.business.account.GetCodeByLoginMobileResponse;
import com.solberio.android.business.account.IDCardModel;
import com.solberio.android.business.account.LogoutRequest;
import com.solberio.android.business.account.LogoutResponse;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.SetCorpPayPwdRequest;
import com.solberio.android.business.account.SetCorpPayPwdResponse;
import com.solberio.android.business.account.UpdateMobileByOldNumberRequest;
import com.solberio.android.business.account.UpdateMobileByOldNumberResponse;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.fragment.ConfirmDialogFragment;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.FlightHelper;
import com.solberio.android.helper.HotelHelper;
import com.solberio.android.helper.TrainHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.PaperButton;

/**
 * Acts as click listener both for its own rows and for the code buttons inside the two dialogs, so
 * one switch on the view id routes every click.
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * Row views found in onCreateView, each given this fragment as click listener; cropPayLayout
     * is hidden when the user cannot use corporate pay.
     */
    View myUserOrder, myUserApprovalOrder, myUserContact, modifySelfMsg, myUserPassenger, modifyLoginPwd,
            modifyPayPwd, modifyTelNum, myUserAddress, cropPayLayout;
    /**
     * Profile built from the cached user info by toPersonModel; it is rebuilt on every
     * profile-edit click.
     */
    PersonModel person;
    private Handler mHandler = new Handler();
    /**
     * Cached user info, read in onCreateView and read again by some click cases; it can be null,
     * which skips the policy load and the profile edit.
     */
    UserInfoResponse userInfo;
    TextView logoutBtn;
    //弹出框输入值
    TextView telNum;//修改手机号码
    TextView validityCode;//验证码
    TextView confirmTelNum;//确认修改的手机号码
    /**
     * Fields of the payment-password dialog. Like the mobile-dialog fields above, they are
     * reassigned each time a dialog is built, so they point at the widgets of the most recently
     * built dialog.
     */
    TextView validityPayCode;
    TextView newPayPwd;
    TextView confirmNewPayPwd;
    /**
     * Gets the policy name and approval type only when the policy request succeeds; on failure it
     * keeps the layout's text.
     */
    TextView policy;
    TextView flightPolicy, hotelPolicy, trainPolicy;//显示机票，酒店，火车政策的显示值
    /**
     * Code buttons of the two dialogs; the countdown timers change their text, color and enabled
     * state.
     */
    PaperButton getCodeBtn;
    PaperButton getPayCodeBtn;
    TextView validityCodeTip;//验证码获取时的提示。
    /**
     * Created by startCodeCountDown and startPayCodeCountDown and null until the first code is
     * sent, which is why every cancel site checks for null first.
     */
    CountDownTimer codeCountDownTimer, payCodeCountDownTimer;
    /**
     * Gates the mobile dialog's get-code button: false from a successful send until the countdown
     * ends or the dialog closes, so a tap during the countdown sends nothing; a failed send sets
     * it back to true.
     */
    boolean isCanClick = true;
    /**
     * Same gate as isCanClick, for the payment-password dialog's code button.
     */
    boolean isGetCropPayPwdCanClik = true;

    /**
     * Host activity, cast in onCreateView; the profile-edit row hands the built PersonModel to it.
     */
    IndexActivity indexActivity;

    @Override
    public void onClick(View v) {
        // Row clicks start their screen directly, the mobile and payment-password rows build a new
        // dialog on every click, and the two code-button cases send only when their flag allows.
        switch (v.getId()) {
            case R.id.my_Contact:
                Intent inContact = new Intent(getActivity(), UserContactActivity.class);
                startActivity(inContact);
                break;
            case R.id.my_passenger:
                Intent inPassenger = new Intent(getActivity(), UserPassengerActivity.class);
                startActivity(inPassenger);
                break;
            case R.id.my_address://我的地址
                Intent inAddress = new Intent(getActivity(), UserDeliveryAddressActivity.class);
                startActivity(inAddress);
                break;
            case R.id.my_order://我的订单
                Intent intent = new Intent(getActivity(), UserOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.modify_phone_mun://修改手机号码
                changeTelNumberDialog().show();
                break;
            case R.id.modify_self_msg://修改个人资料
                // Reads the cache again on every click so newer stored info is used; with no
                // cached info the click does nothing.
                userInfo = CacheManager.getInstance().getUserInfo(getActivity());
                if (userInfo == null) {
                    break;
                }
                person = toPersonModel(userInfo);
                indexActivity.modifyPersonalInfo(person);
                break;
            case R.id.modify_login_password://修改密码
                // Read from the cache when the tab was built before the user info was stored.
                if (userInfo == null) {
                    userInfo = CacheManager.getInstance().getUserInfo(getActivity());
                }
                toChangePasswordPage(userInfo == null ? null : userInfo.uid);//跳转修改密码界面
                break;
            case R.id.modify_pay_password://修改支付密码
                changePayPwdDialog().show();
                break;
            case R.id.my_approval_order:
                Intent in = new Intent(getActivity(), UserApprovalOrderListActivity.class);
                startActivity(in);
                break;
            case R.id.logout:
                showConfirmDialog();
                break;
            case R.id.btn_get_code://获取验证码修改手机号码获取验证码
                if (isCanClick) {
                    getMobileValidityCode();
                }
                break;
            case R.id.btn_get_pay_code://获取验证码修改支付密码获取验证码
                if (isGetCropPayPwdCanClik) {
                    getChangePayPwdValidityCode();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_layout1, container, false);
        // The cast requires this fragment to be hosted by IndexActivity; any other host throws
        // ClassCastException here.
        indexActivity = (IndexActivity) getActivity();
        policy = (TextView) view.findViewById(R.id.policy);
        flightPolicy = (TextView) view.findViewById(R.id.flight_policy);
        hotelPolicy = (TextView) view.findViewById(R.id.hotel_policy);
        trainPolicy = (TextView) view.findViewById(R.id.train_policy);
        myUserContact = view.findViewById(R.id.my_Contact);
        myUserContact.setOnClickListener(this);
        myUserPassenger = view.findViewById(R.id.my_passenger);
        myUserPassenger.setOnClickListener(this);
        myUserAddress = view.findViewById(R.id.my_address);
        myUserAddress.setOnClickListener(this);
        myUserOrder = view.findViewById(R.id.my_order);
        myUserOrder.setOnClickListener(this);
        modifyTelNum = view.findViewById(R.id.modify_phone_mun);
        modifyTelNum.setOnClickListener(this);
        modifySelfMsg = view.findViewById(R.id.modify_self_msg);
        modifySelfMsg.setOnClickListener(this);
        modifyPayPwd = view.findViewById(R.id.modify_pay_password);
        modifyPayPwd.setOnClickListener(this);
        modifyLoginPwd = view.findViewById(R.id.modify_login_password);
        modifyLoginPwd.setOnClickListener(this);
        myUserApprovalOrder = view.findViewById(R.id.my_approval_order);
        myUserApprovalOrder.setOnClickListener(this);
        logoutBtn = (TextView) view.findViewById(R.id.logout);
        logoutBtn.setOnClickListener(this);
        cropPayLayout = view.findViewById(R.id.crop_pay_layout);
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        if (userInfo != null) {
            // A value of 0 hides the corporate payment section; any other value leaves it as the
            // layout defines it.
            if (userInfo.canUserCorpPay == 0) {
                cropPayLayout.setVisibility(View.GONE);
            }
            person = toPersonModel(userInfo);
            FlightHelper.getDefaultCard(userInfo);
            // The overlay's task reads userInfo.policyID, so it is added only when userInfo is
            // non-null; without cached info the policy texts stay as the layout sets them.
            addLoadingFragment();
        }
        return view;
    }

    /**
     * Adds a white-backed LoadingFragment to R.id.layout_container under the tag "LoadingFragment"
     * and gives it the policy fetch as its load task. commitAllowingStateLoss lets the transaction
     * run even after state is saved, but then it is not kept on restore.
     */
    private void addLoadingFragment() {
        LoadingFragment loadingFragment = new LoadingFragment();
        loadingFragment.setHasBackground(true);
        loadingFragment.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        loadingFragment.setLoadTask(new Runnable() {
            @Override
            public void run() {
                getPolicy(userInfo.policyID);
            }
        });
        getFragmentManager().beginTransaction().add(R.id.layout_container, loadingFragment, "LoadingFragment").commitAllowingStateLoss();
    }

    /**
     * Looks up the overlay by the same tag used when adding it, so this does nothing if the
     * overlay was never added or is already gone; spinning stops before the removal.
     */
    private void removeLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.stopSpinning();
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }


    /**
     * Logout runs only after the user confirms in this dialog.
     */
    private void showConfirmDialog() {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setText(getString(R.string.log_out_confirm));
        fragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                logout();
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Fallback when the policy request fails: the three descriptions are built from the user info
     * instead of a policy response, and the header policy text is left unchanged.
     */
    private void setDefaultPolicy() {
        flightPolicy.setText(FlightHelper.createPolicyDesc(getActivity(), userInfo));
        hotelPolicy.setText(HotelHelper.getHotelPolicyDesc(getActivity(), userInfo));
        trainPolicy.setText(TrainHelper.getTrainPolicy(getActivity(), userInfo));
    }

    /**
     * 获取政策信息
     */
    public void getPolicy(int policyId) {
        // Both callbacks remove the loading overlay. Failure falls back to setDefaultPolicy;
        // success caches the response under the CorpPolicyResponse class name as key and fills
        // every text from it.
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = policyId;

        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<CorpPolicyResponse>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                setDefaultPolicy();
                removeLoadingFragment();
            }

            @Override
            public void onSuccess(CorpPolicyResponse response) {
                CacheManager.getInstance().putBeanToCache(CorpPolicyResponse.class.getName(), response);
                removeLoadingFragment();

                String flightPolicyDesc = FlightHelper.createPolicyDesc(getActivity(), response);
                flightPolicy.setText(flightPolicyDesc);
                // Header text is the policy label, the policy name and the approval type from the
                // user info; for example, an approvalType of 1 appends "出行审批".
                policy.setText(getString(R.string.policy) + response.policyName + "," + "审批类型:" + getApprovalStatus(userInfo.approvalType));
                // The hotel text uses getHotelDisplayPolicyDesc on the response, while the
                // fallback path uses getHotelPolicyDesc on the user info.
                hotelPolicy.setText(HotelHelper.getHotelDisplayPolicyDesc(getActivity(), response));
                String trainPolicyDesc = TrainHelper.getTrainPolicy(getActivity(), response);
                trainPolicy.setText(trainPolicyDesc);

            }
        });
    }

    /**
     * Maps an approvalType to a label: 0, 1 and 2 each have their own text, and any other value,
     * for example 5 or -1, gives "无".
     */
    public String getApprovalStatus(int id) {
        String status;
        switch (id) {
            case 0:
                status = "免审";
                break;
            case 1:
                status = "出行审批";
                break;
            case 2:
                status = "违规审批";
                break;
            default:
                status = "无";
                break;
        }
        return status;
    }

    /**
     * 注销
     */
    private void logout() {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.log_out_ing));
        progressDialog.show(getFragmentManager(), "");

        LogoutRequest request = new LogoutRequest();
        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<LogoutResponse>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                progressDialog.dismiss();

                // Shows the server's message when it is non-empty, otherwise the local
                // logout-failed text.
                String s = StringUtils.isEmpty(errorMsg) ? getString(R.string.log_out_failed) : errorMsg;
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(s);
                dialog.show(getFragmentManager(), "");
            }

            @Override
            public void onSuccess(LogoutResponse response) {
                progressDialog.dismiss();

                // On success the application-level logout runs and the cached user info is deleted
                // before the login screen is started.
                SolberioApplication application = (SolberioApplication) getActivity().getApplication();
                application.logout();
                CacheManager.getInstance().deleteUserInfo(getActivity());

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing LoginActivity in
                // the task; finishAllActivity on the application is then called.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                application.finishAllActivity();
            }
        });
    }

    /**
     * Passes the uid under the extra key "uId"; it is null when no user info is cached.
     */
    private void toChangePasswordPage(String uid) {
        Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
        intent.putExtra("uId", uid);
        startActivity(intent);
    }

    /**
     * 修改手机号弹出框
     */
    private Dialog changeTelNumberDialog() {
        // Inflates a fresh layout on every call and points the shared field references at its
        // widgets, so validation and the code callbacks act on the dialog just built.
        View view = getActivity().getLayoutInflater().inflate(R.layout.user_modify_num_dialog, null);
        validityCode = (TextView) view.findViewById(R.id.validity_code);
        telNum = (TextView) view.findViewById(R.id.tel_num_text);
        confirmTelNum = (TextView) view.findViewById(R.id.confirm_tel_num);
        getCodeBtn = (PaperButton) view.findViewById(R.id.btn_get_code);
        getCodeBtn.setOnClickListener(this);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.modify_tel_num_title);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        // With autoDismiss off, the positive button leaves the dialog open. It closes only on
        // cancel or after the server accepts the new number, so failed validation keeps the user's
        // input.
        builder.autoDismiss(false);
        // However the dialog closes, a running countdown is cancelled and the code-button gate
        // reopened, so the next dialog can request a code at once.
        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (codeCountDownTimer != null) {
                    codeCountDownTimer.cancel();
                    isCanClick = true;
                }
            }
        });
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
                if (codeCountDownTimer != null) {
                    codeCountDownTimer.cancel();
                    isCanClick = true;
                }
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // On invalid input the check has already marked the failing field with an error,
                // so nothing more happens here.
                if (checkModifyMobileValue()) {
                    //调用修改手机号接口
                    String code = String.valueOf(validityCode.getText());//验证码
                    String telNumString = String.valueOf(telNum.getText());//新的手机号
                    // The dialog is passed along so the success callback can close it.
                    modifyTelphoneNumRequest(code, telNumString, dialog);
                }
            }
        });
        return builder.build();
    }

    //验证用户输入数据
    private boolean checkModifyMobileValue() {
        // Checks the fields in order and stops at the first problem: new number, then its
        // confirmation, then the code. A 10-character number fails the length check. An
        // 11-character confirmation that differs from the number fails with the mismatch message.
        // A 3-character code fails, while 4 or more passes. Only lengths and equality are checked.
        boolean valid = false;
        String numberString = telNum.getText().toString();
        if (StringUtils.isEmpty(numberString)) {
            telNum.setError(getString(R.string.input_phone_num));
            telNum.requestFocus();
        } else if (numberString.length() < 11) {
            telNum.setError(getString(R.string.input_right_phone_num));
            telNum.requestFocus();
        } else {
            String confirmNumberString = confirmTelNum.getText().toString();
            if (StringUtils.isEmpty(confirmNumberString)) {
                confirmTelNum.setError(getString(R.string.input_phone_num));
                confirmTelNum.requestFocus();
            } else if (confirmNumberString.length() < 11 || !confirmNumberString.equals(numberString)) {
                confirmTelNum.setError(getString(R.string.phone_num_differ));
                confirmTelNum.requestFocus();
            } else {
                String code = validityCode.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    validityCode.setError(getString(R.string.no_validity_code_tip));
                    validityCode.requestFocus();
                } else if (code.length() < 4) {
                    validityCode.setError(getString(R.string.validity_code_error_tip));
                    validityCode.requestFocus();
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * 修改手机号码
     */
    private void modifyTelphoneNumRequest(String code, String num, final MaterialDialog dialog) {
        UpdateMobileByOldNumberRequest request = new UpdateMobileByOldNumberRequest();
        // The request's getCode field carries the SMS code typed into the dialog.
        request.getCode = code;
        request.newMobilePhone = num;
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getActivity().getString(R.string.modify_tel_num_tip));
        // The progress dialog cannot be cancelled, so it blocks input until a callback dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");
        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<UpdateMobileByOldNumberResponse>() {

            @Override
            public void onSuccess(UpdateMobileByOldNumberResponse response) {
                progressDialog.dismiss();
                ViewHelper.showToast(getActivity(), R.string.modify_tel_num_success);

                // Closing the mobile dialog also runs its dismiss listener, which stops any
                // countdown.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                progressDialog.dismiss();
                // On failure the mobile dialog stays open with its input, and the server's
                // message, or the default failure text, is shown on top.
                String s = StringUtils.isEmpty(errorMsg) ? getString(R.string.modify_tel_num_failed) : errorMsg;
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(s);
                dialog.show(getActivity().getFragmentManager(), "");
            }
        });
    }

    /**
     * 获取验证码（短信形式）
     */
    private void getMobileValidityCode() {
        // The request is sent with no fields set. Success disables and greys the code button,
        // closes the gate and starts the countdown; failure only shows a toast and reopens the
        // gate.
        GetCodeByLoginMobileRequest request = new GetCodeByLoginMobileRequest();
        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<GetCodeByLoginMobileResponse>() {
            @Override
            public void onSuccess(GetCodeByLoginMobileResponse response) {
                ViewHelper.showToast(getActivity(), R.string.validity_code_send_tip);
                getCodeBtn.setEnabled(false);
                getCodeBtn.setColor(getResources().getColor(R.color.normal_day));
                isCanClick = false;
                startCodeCountDown();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                String s = StringUtils.isEmpty(errorMsg) ? getString(R.string.validity_code_send_failed) : errorMsg;
                ViewHelper.showToast(getActivity(), s);
                isCanClick = true;
            }
        });
    }

    /**
     * 修改支付密码弹出框
     */
    private Dialog changePayPwdDialog() {
        // Builds the payment-password dialog the same way as changeTelNumberDialog: a fresh layout
        // each call, with the shared fields pointed at its widgets.
        View view = getActivity().getLayoutInflater().inflate(R.layout.user_modify_pay_password_dialog, null);
        validityPayCode = (TextView) view.findViewById(R.id.validity_pay_code);
        newPayPwd = (TextView) view.findViewById(R.id.new_pay_pwd);
        confirmNewPayPwd = (TextView) view.findViewById(R.id.confirm_new_pay_pwd);
        getPayCodeBtn = (PaperButton) view.findViewById(R.id.btn_get_pay_code);
        getPayCodeBtn.setOnClickListener(this);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.modify_pay_pwd_title);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        // With autoDismiss off, the dialog stays open after a failed check or a failed request,
        // and closes on cancel or on a successful change.
        builder.autoDismiss(false);
        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (payCodeCountDownTimer != null) {
                    payCodeCountDownTimer.cancel();
                    isGetCropPayPwdCanClik = true;
                }
            }
        });
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();

                if (payCodeCountDownTimer != null) {
                    payCodeCountDownTimer.cancel();
                    isGetCropPayPwdCanClik = true;
                }
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (checkModifyPayPwdValue()) {
                    //调用修改支付密码接口
                    String payCode = String.valueOf(validityPayCode.getText());//验证码
                    String payPwd = String.valueOf(newPayPwd.getText());//新的支付密码
                    modifyPayPsdRequest(payCode, payPwd, dialog);
                }
            }
        });

        return builder.build();
    }

    //验证用户输入的新修改支付密码数据
    private boolean checkModifyPayPwdValue() {
        // Runs the same ordered checks as checkModifyMobileValue but needs at least 6 characters
        // for the new password and its confirmation. A 5-character password fails, and a
        // 6-character confirmation that differs fails with the mismatch message; the code still
        // needs at least 4 characters.
        boolean valid = false;
        String numberString = newPayPwd.getText().toString();
        if (StringUtils.isEmpty(numberString)) {
            newPayPwd.setError(getString(R.string.input_new_pay_pwd));
            newPayPwd.requestFocus();
        } else if (numberString.length() < 6) {
            newPayPwd.setError(getString(R.string.input_right_new_pay_pwd));
            newPayPwd.requestFocus();
        } else {
            String confirmNumberString = confirmNewPayPwd.getText().toString();
            if (StringUtils.isEmpty(confirmNumberString)) {
                confirmNewPayPwd.setError(getString(R.string.input_new_pay_pwd));
                confirmNewPayPwd.requestFocus();
            } else if (confirmNumberString.length() < 6 || !confirmNumberString.equals(numberString)) {
                confirmNewPayPwd.setError(getString(R.string.pay_pwd_differ));
                confirmNewPayPwd.requestFocus();
            } else {
                String code = validityPayCode.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    validityPayCode.setError(getString(R.string.no_validity_code_tip));
                    validityPayCode.requestFocus();
                } else if (code.length() < 4) {
                    validityPayCode.setError(getString(R.string.validity_code_error_tip));
                    validityPayCode.requestFocus();
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * 修改支付密码
     */
    private void modifyPayPsdRequest(String payCode, String pwd, final MaterialDialog dialog) {
        SetCorpPayPwdRequest request = new SetCorpPayPwdRequest();
        // The SMS code and the new password travel together in one request; nothing is stored
        // locally.
        request.payCode = payCode;//短信验证码
        request.payPwd = pwd;//密码
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getActivity().getString(R.string.modify_pay_pwd_tip));
        // The progress dialog cannot be cancelled while the change is in flight.
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");
        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<SetCorpPayPwdResponse>() {

            @Override
            public void onSuccess(SetCorpPayPwdResponse response) {
                progressDialog.dismiss();
                ViewHelper.showToast(getActivity(), R.string.modify_pay_pwd_success);

                // Closing this dialog also runs its dismiss listener, which stops the payment-code
                // countdown.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                progressDialog.dismiss();
                String s = StringUtils.isEmpty(errorMsg) ? getString(R.string.modify_pay_pwd_failed) : errorMsg;
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(s);
                dialog.show(getActivity().getFragmentManager(), "");
            }
        });
    }

    /**
     * 获取验证码(修改支付密码的)（短信形式）
     */
    private void getChangePayPwdValidityCode() {
        // Same flow as getMobileValidityCode, but it drives the payment-password button, gate and
        // timer.
        GenForgetPayCodeRequest request = new GenForgetPayCodeRequest();
        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<GenForgetPayCodeResponse>() {
            @Override
            public void onSuccess(GenForgetPayCodeResponse response) {
                ViewHelper.showToast(getActivity(), R.string.validity_code_send_tip);
                getPayCodeBtn.setEnabled(false);
                getPayCodeBtn.setColor(getResources().getColor(R.color.normal_day));
                isGetCropPayPwdCanClik = false;
                startPayCodeCountDown();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                String s = StringUtils.isEmpty(errorMsg) ? getString(R.string.validity_code_send_failed) : errorMsg;
                isGetCropPayPwdCanClik = true;
                ViewHelper.showToast(getActivity(), s);
            }
        });
    }

    //获取用户信息集合
    private PersonModel toPersonModel(UserInfoResponse userInfo) {
        // Copies the names, card list, cost center, email, country, gender and birthday from the
        // user info; the email comes from userEmail.
        PersonModel personModel = new PersonModel();
        personModel.userName = userInfo.userName;
        personModel.firstName = userInfo.firstName;
        personModel.middleName = userInfo.middleName;
        personModel.lastName = userInfo.lastName;
        personModel.cardList = userInfo.cardList;
        if (personModel.cardList != null) {
            for (IDCardModel model : personModel.cardList) {
                // A non-empty expiry text is cut down to the part between "(" and ")" and turned
                // into a display date by DateUtils.getDateFromLong3; for "x(42)y" the number 42 is
                // parsed. Text with no ")" makes substring throw, and non-numeric content makes
                // parseLong throw.
                if (model.cardExpireString != null && !model.cardExpireString.equals("")) {
                    String dateString = model.cardExpireString.substring(model.cardExpireString.indexOf("(") + 1, model.cardExpireString.indexOf(")"));
                    long time = Long.parseLong(dateString);
                    String expireDate = DateUtils.getDateFromLong3(time);
                    model.cardExpireString = expireDate;
                }
            }
        }
        personModel.defaultCostCenter = userInfo.defaultCostCenter;
        personModel.email = userInfo.userEmail;
        personModel.country = userInfo.country;
        personModel.gender = userInfo.gender;
        personModel.birthday = userInfo.birthday;
        return personModel;
    }

    /**
     * Disables the code button and counts down 60 seconds in 1-second ticks, showing whole seconds
     * left: a tick at 59400 ms shows 59 through integer division. When it finishes, the gate,
     * label, blue color and enabled state are restored.
     */
    public void startCodeCountDown() {
        getCodeBtn.setEnabled(false);
        codeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeBtn.setText(millisUntilFinished / 1000 + "秒后再试");
                Log.e("millisUntilFinished=", millisUntilFinished + "");
            }

            @Override
            public void onFinish() {
                isCanClick = true;
                getCodeBtn.setText("获取校验码");
                getCodeBtn.setColor(getResources().getColor(R.color.blue));
                getCodeBtn.setEnabled(true);
            }
        };
        codeCountDownTimer.start();
    }

    public void startPayCodeCountDown() {
        getPayCodeBtn.setEnabled(false);
        // Same 60-second countdown as startCodeCountDown, but for the pay-password dialog's button and flag.
        payCodeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getPayCodeBtn.setText(millisUntilFinished / 1000 + "秒后再试");
                Log.e("millisUntilFinished=", millisUntilFinished + "");
            }

            @Override
            public void onFinish() {
                // Reopening the gate here lets a later tap in onClick request a new payment code.
                isGetCropPayPwdCanClik = true;
                getPayCodeBtn.setText("获取校验码");
                getPayCodeBtn.setColor(getResources().getColor(R.color.blue));
                getPayCodeBtn.setEnabled(true);
            }
        };
        payCodeCountDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdowns hold the dialogs' buttons and read this fragment's resources when they end.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        if (payCodeCountDownTimer != null) {
            payCodeCountDownTimer.cancel();
        }
    }
}
