/*
 * Asks for one page of a company's passengers, given by corpId, page size and page number. Its
 * getUrl joins the app base URL with the UserService paged-search path.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.RequestData;
import com.solberio.android.SolberioApplication;
import com.solberio.android.http.UserService;

public class SearchPassengersRequest extends RequestData {
    public int corpId;
    public int pageSize;
    /** 从 1 开始 */
    public int pageNumber;

    @Override
    public String getUrl() {
        return SolberioApplication.URL + UserService.API_ACCOUNT_SEARCH_PASSENGER_BY_PAGE;
    }
}
