/*
 * Empty request type that declares no fields and overrides nothing.
 */
package com.solberio.android.business.train;

import com.solberio.android.http.RequestData;

public class SearchCheciRequest extends RequestData {
}
