package com.solberio.android.business.flight;

/**
 * The same reply as business.comm.ApprovalSearchResponse.
 */
public class ApprovalSearchResponse extends com.solberio.android.business.comm.ApprovalSearchResponse {
}
