/*
 * Drives the payment choice for an order string inside a host activity. checkCanPay asks the
 * server whether the order can be paid and caches a successful answer. checkPayType then uses the
 * cached user info to pick a path: a third-party web page, corporate pay, an error dialog, or a
 * dialog where the user picks a pay type. The corporate path first fetches the user's corporate
 * pay setup. If the user has no mobile number or no pay password, it shows the set-password dialog
 * before the corporate pay dialog. Every dialog is shown through the activity's fragment manager,
 * and the guests from setData are handed to the corporate pay dialog.
 */
package com.solberio.android.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.solberio.android.R;
import com.solberio.android.business.account.GetCorpPayInfoRequest;
import com.solberio.android.business.account.GetCorpPayInfoResponse;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.flight.CheckOrderCanPayRequest;
import com.solberio.android.business.flight.CheckOrderCanPayResponse;
import com.solberio.android.common.WebPayActivity;
import com.solberio.android.common.fragment.CorpPayDialogFragment;
import com.solberio.android.common.fragment.SetPayPasswordFragment;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.fragment.PayTypeDialogFragment;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.HttpErrorInfo;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.utils.StringUtils;

import java.util.ArrayList;

public class PayHelper {
    private Activity activity;
    private OnStartUniPayListener onStartUniPayListener;
    private OnStartAliPayListener onStartAliPayListener;
    /**
     * Passed unchanged to each corporate pay dialog; this helper never calls it itself.
     */
    CorpPayDialogFragment.OnPaySuccessListener onPaySuccessListener;
    /**
     * Stays null until setData is called; the reference is read only when a corporate pay dialog
     * is built.
     */
    ArrayList<PersonModel> guests;
    /**
     * Set together with canPayResponse and canPayString only after a successful check. Later
     * checkCanPay calls with the same payString reuse that response.
     */
    boolean canPay = false;
    CheckOrderCanPayResponse canPayResponse;
    String canPayString;
    public PayHelper(Activity activity,OnStartUniPayListener onStartUniPayListener,
            OnStartAliPayListener onStartAliPayListener,CorpPayDialogFragment.OnPaySuccessListener onPaySuccessListener){
        this.activity = activity;
        this.onStartUniPayListener = onStartUniPayListener;
        this.onPaySuccessListener = onPaySuccessListener;
        this.onStartAliPayListener = onStartAliPayListener;
    }

    /**
     * Uses the cached check when it matches; otherwise shows a non-cancelable progress dialog
     * while the server check runs.
     */
    public void checkCanPay(final String payString){
        // A cache hit needs a non-null payString equal to the last successful one. A different
        // string sends a new request, and a success replaces the cache.
        if (canPay&&canPayResponse!=null&&payString!=null&&payString.equals(canPayString)){
            checkPayType(canPayResponse,payString);
            return;
        }

        final ProgressDialog dialog = new ProgressDialog();
        dialog.setCancelable(false);
        dialog.setInfo(activity.getString(R.string.get_pay_type));
        dialog.show(activity.getFragmentManager(),"");
        CheckOrderCanPayRequest request = new CheckOrderCanPayRequest();
        request.paystr =payString;
        HttpClient.getInstance().sendRequest(activity, request, new ResponseCallback<CheckOrderCanPayResponse>(){

            @Override
            public void onSuccess(CheckOrderCanPayResponse response) {
                dialog.dismiss();
                // On a failed check, shows the server message or a fallback string and leaves the
                // cache untouched.
                if (!response.isSuccess){
                    String info = response.msgErr;
                    if (StringUtils.isEmpty(info)){
                        info = activity.getString(R.string.get_pay_type_failed);
                    }
                    ViewHelper.showToast(activity,info);
                }else{
                    canPay = true;
                    canPayResponse = response;
                    canPayString = payString;
                    checkPayType(response,payString);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorInfo) {
                dialog.dismiss();
                // Transport or parse failures fall back to the shared parse-failure message when
                // the server gives no text.
                if (StringUtils.isEmpty(errorInfo)){
                    errorInfo =HttpErrorInfo.MSG_OF_PARSH_REQUEST_FAILURE;
                }
                ViewHelper.showToast(activity,errorInfo);
            }
        });
    }

    /**
     * Corporate pay is allowed only when the user's canUserCorpPay is above 0 and the response's
     * expensesType is "PUB", ignoring case. With no cached user info, the pick-type dialog opens
     * with corporate pay disabled.
     */
    private void checkPayType(CheckOrderCanPayResponse response,String payString) {
        boolean canCorpPay = false;
        UserInfoResponse info = CacheManager.getInstance().getUserInfo(activity.getApplicationContext());
        if (info!=null){
            if (info.canUserCorpPay>0 && "PUB".equalsIgnoreCase(response.expensesType)){
                canCorpPay = true;
            }
            // Users with sourceFlag 1 never see the pick-type dialog. Third-party pay wins, then
            // corporate pay, else an error dialog. The return skips the dialog below.
            if (info.sourceFlag==1){
                if (response.isThdPay){
                    doWebPay(response.thdPayUrl);
                }else{
                    if (canCorpPay){
                        //企业支付
                        doCorpPay(payString);
                    }else{
                        showErrorInfoDialog(activity.getString(R.string.no_pay_type_tip));
                    }

                }
                return;
            }
        }
        showSelectPayTypeDialog(payString,canCorpPay,response.alipayUrl);

    }

    /**
     * Dialog positions map to pay types: 0 is corporate, 1 is UniPay, 2 is AliPay using the URL
     * from the check. If the matching listener is null, a pick of 1 or 2 does nothing.
     */
    private void showSelectPayTypeDialog(final String payString,boolean canCorpPay,final String alipayUrl) {
        PayTypeDialogFragment dialog = new PayTypeDialogFragment();
        dialog.setCanCorpPay(canCorpPay);
        dialog.setOnItemSelectedListener(new PayTypeDialogFragment.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                if (pos==0){
                    doCorpPay(payString);

                }
                if (pos==1 && onStartUniPayListener!=null){
                    //银联支付
                    onStartUniPayListener.startUniPay();
                }
                if (pos==2&&onStartAliPayListener!=null){
                    //支付宝web
                    onStartAliPayListener.startAliPay(alipayUrl);
                }
            }
        });
        dialog.show(activity.getFragmentManager(),"");

    }
    private void showErrorInfoDialog(String errorInfo){
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(errorInfo);
        dialog.show(activity.getFragmentManager(),"");
    }

    /**
     * Opens WebPayActivity and passes the third-party URL under the extra key "url".
     */
    private void doWebPay(String thdPayUrl) {
        Intent intent = new Intent(activity.getApplicationContext(), WebPayActivity.class);
        intent.putExtra("url",thdPayUrl);
        activity.startActivity(intent);
    }

    private void doCorpPay(String payString) {
        getCorpPayInfo(payString);
    }
    /**
     * The request carries no order data; payString is kept in the closure and passed on to
     * whichever dialog follows.
     */
    private void getCorpPayInfo(final String payString){
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setCancelable(false);
        dialog.setInfo(activity.getString(R.string.check_corp_pay_title));
        dialog.show(activity.getFragmentManager(),"");
        GetCorpPayInfoRequest request = new GetCorpPayInfoRequest();
        HttpClient.getInstance().sendRequest(activity, request, new ResponseCallback<GetCorpPayInfoResponse>(){

            @Override
            public void onSuccess(GetCorpPayInfoResponse response) {
                dialog.dismiss();
                // Both a mobile number and a pay password are needed to go straight to the
                // corporate pay dialog. For example, hasMobile true with hasPayPwd false routes to
                // password setup first.
                if (!response.hasMobile || !response.hasPayPwd){
                    showSePasswordDialog(payString);
                }else{
                    showCorpPayDialog(payString,response.receiveMobile);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorInfo) {
                dialog.dismiss();
                if (StringUtils.isEmpty(errorInfo)){
                    errorInfo = activity.getString(R.string.check_corp_pay_failed);
                }
                // Unlike checkCanPay, this uses a plain Toast on the application context.
                Toast.makeText(activity.getApplicationContext(),errorInfo,Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * After the password is set, the phone number entered in this dialog is used for the corporate
     * pay dialog, not the one from the server.
     */
    private void showSePasswordDialog(final String pay){
        final SetPayPasswordFragment setDialog = new SetPayPasswordFragment();
        setDialog.setActivity(activity);
        setDialog.setOnPayPasswdSetedListener(new SetPayPasswordFragment.OnPayPasswdSetedListener() {
            @Override
            public void onPayPasswdSeted() {
                String phoneNumber = setDialog.getPhoneNumber();
                showCorpPayDialog(pay,phoneNumber);
            }
        });

        setDialog.show(activity.getFragmentManager(), "");
    }

    /**
     * Hands the activity, order string, phone number, current guests and success listener to a new
     * corporate pay dialog.
     */
    private void showCorpPayDialog(String pay, String phoneNumber) {
        CorpPayDialogFragment dialog = new CorpPayDialogFragment();
        dialog.setActivity(activity);
        dialog.setPayString(pay);
        dialog.setPhoneNumber(phoneNumber);
        dialog.setData(guests);
        dialog.setOnPaySuccessListener(onPaySuccessListener);
        dialog.show(activity.getFragmentManager(),"");
    }

    public interface OnStartUniPayListener{
        public void startUniPay();
    }
    public interface OnStartAliPayListener{
        public void startAliPay(String url);
    }

    /**
     * Stores the list reference. Calling this before the corporate pay dialog opens decides which
     * guests that dialog receives.
     */
    public void setData(ArrayList<PersonModel> item) {
        guests = item;
    }
}
