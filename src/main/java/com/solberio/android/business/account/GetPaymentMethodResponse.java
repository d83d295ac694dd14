package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;

/** The pay ways allowed; the SMS and Password flags say what the corporate pay asks for. */
public class GetPaymentMethodResponse extends ResponseData {
    public boolean isSupportThirdParty;
    public boolean isSupportCreditConsume;
    public boolean isSupportPreDeposit;
    public boolean preDepositSMS;
    public boolean preDepositPassword;
    public boolean creditConsumeSMS;
    public boolean creditConsumePassword;
}
