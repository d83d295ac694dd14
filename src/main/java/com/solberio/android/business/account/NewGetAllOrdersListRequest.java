/*
 * Asks for one page of all orders and sends carCustomerPhone alongside the paging fields.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;

public class NewGetAllOrdersListRequest extends RequestData {

    public String carCustomerPhone;
    public int PageNumber;
    public int PageSize;
}
