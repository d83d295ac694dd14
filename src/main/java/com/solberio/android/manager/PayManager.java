package com.solberio.android.manager;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.solberio.android.R;
import com.solberio.android.business.account.CheckOrderCanPayRequest;
import com.solberio.android.business.account.CheckOrderCanPayResponse;
import com.solberio.android.business.account.GetPaymentMethodRequest;
import com.solberio.android.business.account.GetPaymentMethodResponse;
import com.solberio.android.business.account.GetSmsCodeRequest;
import com.solberio.android.business.account.GetSmsCodeResponse;
import com.solberio.android.business.account.MobileDirectPayRequest;
import com.solberio.android.business.account.MobileDirectPayResponse;
import com.solberio.android.http.AccountAPI;
import com.solberio.android.http.HttpErrorInfo;
import com.solberio.android.rx.RequestErrorThrowable;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Pays an order. checkOrderCanPayWithPayString asks the server which ways an order of a product
 * (1 flight, 2 hotel, 3 train) may be paid (MobilePay/GetPaymentMethod); doCorpPay pays from a
 * corporate account through the server (MobilePay/MobileDirectPay), asking first for the payment
 * password and/or an SMS code when the way needs them; doALiPay takes the server's pay string to
 * the Alipay SDK. The outcome goes to the OnPaySuccessListener.
 */
public class PayManager {

    public interface OnPaySuccessListener {
        void onPaySuccess(Boolean isSuccess, String errorMsg);
    }

    public interface OnGetPayTypeDoneListener {
        void onGetPayTypeDone(GetPaymentMethodResponse response, String errorMsg);
    }

    /** Told instead of the OnPaySuccessListener when paying a flight order (product 1) fails. */
    public interface OnPayFltFailListener {
        void onPayFltFailListener(String errorMsg);
    }

    private final Activity activity;
    private OnPaySuccessListener onPaySuccessListener;
    private OnPayFltFailListener onPayFltFailListener;
    /** The product asked about last; the payments below are for an order of it. */
    private int productType;

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    public void addOnPaySuccessListener(OnPaySuccessListener listener) {
        onPaySuccessListener = listener;
    }

    public void addOnPayFltFailListener(OnPayFltFailListener listener) {
        onPayFltFailListener = listener;
    }

    /** The pay ways of an order of the product, as checkOrderCanPayWithPayString(boolean, ...). */
    public void getPayType(boolean isPublic, int productType, OnGetPayTypeDoneListener listener) {
        checkOrderCanPayWithPayString(isPublic, productType, listener);
    }

    /**
     * The pay ways of the order with this pay string: the server's check of it (NewCheckOrderForPay)
     * says whether it can be paid and whether the company pays it (ExpensesType "PUB"); a check that
     * fails gives an empty response with the server's reason.
     */
    public void checkOrderCanPayWithPayString(String payString, final int productType, final OnGetPayTypeDoneListener listener) {
        CheckOrderCanPayRequest request = new CheckOrderCanPayRequest();
        request.paystr = payString;
        new AccountAPI().checkOrderCanPay(request).subscribe(new Action1<CheckOrderCanPayResponse>() {
            @Override
            public void call(CheckOrderCanPayResponse response) {
                if (response.isSuccess) {
                    checkOrderCanPayWithPayString("PUB".equalsIgnoreCase(response.expensesType), productType, listener);
                } else {
                    listener.onGetPayTypeDone(new GetPaymentMethodResponse(), response.msgErr);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listener.onGetPayTypeDone(new GetPaymentMethodResponse(), message(throwable));
            }
        });
    }

    /**
     * Hands the pay ways to the listener with the server's message ("操作成功" when it could tell);
     * on a failure, an empty response (nothing allowed) with the failure's message.
     */
    public void checkOrderCanPayWithPayString(boolean isPublic, int productType, final OnGetPayTypeDoneListener listener) {
        this.productType = productType;
        GetPaymentMethodRequest request = new GetPaymentMethodRequest();
        request.isPublic = isPublic;
        request.productType = productType;
        new AccountAPI().getPayWay(request).subscribe(new Action1<GetPaymentMethodResponse>() {
            @Override
            public void call(GetPaymentMethodResponse response) {
                listener.onGetPayTypeDone(response, response.errorMsg);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listener.onGetPayTypeDone(new GetPaymentMethodResponse(), message(throwable));
            }
        });
    }

    /**
     * Pays the order from a corporate account ("PreDeposit" or "CreditConsume"); orderType 1 an
     * order, 2 a change. With sms, a code is sent first; the dialog asks for what is needed.
     */
    public void doCorpPay(final String title, final boolean sms, final boolean pwd, final String orderId, final String payType,
                          final int orderType) {
        if (!sms) {
            showCorpPayDialog(title, false, pwd, orderId, payType, orderType);
            return;
        }
        GetSmsCodeRequest request = new GetSmsCodeRequest();
        request.orderId = orderId;
        request.payType = payType;
        new AccountAPI().getSMSCode(request).subscribe(new Action1<GetSmsCodeResponse>() {
            @Override
            public void call(GetSmsCodeResponse response) {
                showCorpPayDialog(title, true, pwd, orderId, payType, orderType);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                paid(false, message(throwable));
            }
        });
    }

    private void showCorpPayDialog(String title, boolean sms, boolean pwd, final String orderId, final String payType,
                                   final int orderType) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText password = new EditText(activity);
        password.setHint(R.string.paymanager_password_hint);
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        password.setVisibility(pwd ? View.VISIBLE : View.GONE);
        final EditText code = new EditText(activity);
        code.setHint(R.string.paymanager_sms_hint);
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        code.setVisibility(sms ? View.VISIBLE : View.GONE);
        layout.addView(password);
        layout.addView(code);
        new MaterialDialog.Builder(activity).title(title).customView(layout, false)
                .positiveText(R.string.paymanager_confirm).negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        MobileDirectPayRequest request = new MobileDirectPayRequest();
                        request.orderId = orderId;
                        request.orderType = orderType;
                        request.productType = productType;
                        request.payType = payType;
                        request.payPassword = password.getText().toString();
                        request.smsCode = code.getText().toString();
                        new AccountAPI().doPay(request).subscribe(new Action1<MobileDirectPayResponse>() {
                            @Override
                            public void call(MobileDirectPayResponse response) {
                                paid(response.isPaid, response.isPaid ? activity.getString(R.string.paymanager_success)
                                        : activity.getString(R.string.paymanager_unfinished));
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                paid(false, message(throwable));
                            }
                        });
                    }
                }).show();
    }

    /** Starts the Alipay payment of the order with the pay string the server gives for it. */
    public void doALiPay(String orderId, int orderType, String payType) {
        MobileDirectPayRequest request = new MobileDirectPayRequest();
        request.orderId = orderId;
        request.orderType = orderType;
        request.productType = productType;
        request.payType = payType;
        new AccountAPI().doPay(request).subscribe(new Action1<MobileDirectPayResponse>() {
            @Override
            public void call(final MobileDirectPayResponse response) {
                Observable.fromCallable(new Callable<String>() {
                    @Override
                    public String call() {
                        return new PayTask(activity).pay(response.payString, true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        boolean success = result != null && result.contains("resultStatus={9000}");
                        paid(success, activity.getString(success ? R.string.paymanager_success : R.string.paymanager_unfinished));
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                paid(false, message(throwable));
            }
        });
    }

    private void paid(boolean isSuccess, String message) {
        if (!isSuccess && productType == 1 && onPayFltFailListener != null) {
            onPayFltFailListener.onPayFltFailListener(message);
        } else if (onPaySuccessListener != null) {
            onPaySuccessListener.onPaySuccess(isSuccess, message);
        }
    }

    private static String message(Throwable throwable) {
        return throwable instanceof RequestErrorThrowable ? throwable.getMessage() : HttpErrorInfo.MSG_OF_CAN_NOT_CONNECT;
    }
}
