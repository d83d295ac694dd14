/*
 * Adds nothing to ResponseData, so it holds only what the base class defines.
 */
package com.solberio.android.business.flight;

import com.solberio.android.http.ResponseData;

public class ApplyChangeResponse extends ResponseData {
}
