package com.solberio.android.business.flight;

/**
 * The same request as business.comm.ApprovalSearchRequest (same fields, same ApprovalSearch path).
 */
public class ApprovalSearchRequest extends com.solberio.android.business.comm.ApprovalSearchRequest {
}
