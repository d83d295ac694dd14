/*
 * Holds a page of PersonModel results from the paged passenger search.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class SearchPassengersPersonResponse extends ResponseData {
    /** null 表示没有更多 */
    public ArrayList<PersonModel> results;
}
