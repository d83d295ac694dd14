/*
 * Returns the contacts as ContactModel entries in results.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class GetContactResponse extends ResponseData {
    public ArrayList<ContactModel> results;
}
