/*
 * Empty reply type that adds no fields to ResponseData.
 */
package com.solberio.android.business.train;

import com.solberio.android.http.ResponseData;

public class SearchCheciResponse extends ResponseData {
}
