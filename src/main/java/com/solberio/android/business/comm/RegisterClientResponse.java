/*
 * Adds nothing to ResponseData, so it holds only what the base class defines.
 */
package com.solberio.android.business.comm;

import com.solberio.android.http.ResponseData;

public class RegisterClientResponse extends ResponseData {
}
