/*
 * Adds nothing to RequestData, so it carries only what the base class defines.
 */
package com.solberio.android.business.comm;

import com.solberio.android.http.RequestData;

public class CheckApprovalRequest extends RequestData {
}
