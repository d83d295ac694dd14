/*
 * Carries the reject reasons as a plain list of strings.
 */
package com.solberio.android.business.flight;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class GetRejectReasonResponse extends ResponseData {

    public ArrayList<String> reasonList;
}
