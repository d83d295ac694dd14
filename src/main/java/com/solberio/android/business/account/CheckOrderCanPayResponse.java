package com.solberio.android.business.account;

/**
 * The same reply as business.flight.CheckOrderCanPayResponse.
 */
public class CheckOrderCanPayResponse extends com.solberio.android.business.flight.CheckOrderCanPayResponse {
}
