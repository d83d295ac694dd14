/*
 * Asks the hotel module's GetHotelPeripheral for the peripheral hotels of one hotelId during a
 * stay between two dates. Results are paged by pageIndex and pageSize, with corp, request-type,
 * agent-price and minimum-price settings.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.http.RequestData;
import com.solberio.android.helper.URLHelper;

public class GetHotelPeripheralRequest extends RequestData {
    public String hotelId;
    public String comeDate;
    public String leaveDate;
    public int corpId;
    public int requestType;
    public boolean isAgentAddPrice;
    public double minPrice;
    public int pageIndex;
    public int pageSize;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("GetHotelPeripheral", URLHelper.HOTEL_MODEL);
    }
}
