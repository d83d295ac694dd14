/*
 * Holds the returned orders, each a NewGetAllOrderModel tagged by its Type.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class NewGetAllOrdersListResponse extends ResponseData {

    public ArrayList<NewGetAllOrderModel> orderLists;
}
