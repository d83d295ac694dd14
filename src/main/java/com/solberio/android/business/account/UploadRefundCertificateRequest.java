/*
 * Adds nothing to RequestData, so it carries only what the base class defines.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;

public class UploadRefundCertificateRequest extends RequestData {
}
