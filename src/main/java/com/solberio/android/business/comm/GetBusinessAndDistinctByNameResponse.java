/*
 * Holds the business areas and districts as GetBusinessAndDistinctList entries, told apart by
 * their type.
 */
package com.solberio.android.business.comm;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class GetBusinessAndDistinctByNameResponse extends ResponseData {
    public ArrayList<GetBusinessAndDistinctList> businessAndDistinctList;
}
