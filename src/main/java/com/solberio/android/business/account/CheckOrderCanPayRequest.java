package com.solberio.android.business.account;

/**
 * The same request as business.flight.CheckOrderCanPayRequest (NewCheckOrderForPay, paystr).
 */
public class CheckOrderCanPayRequest extends com.solberio.android.business.flight.CheckOrderCanPayRequest {
}
