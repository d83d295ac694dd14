/*
 * Describes the hotel-business request for a list of cooperating banks. It names the interface
 * path to call and turns caching off. No request key is given, and no fields are sent beyond those
 * the RequestData base holds.
 */
package com.solberio.android.business.hotel;

import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.http.RequestData;

public class GeteLongCooperativeBanksRequest extends RequestData {

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_HOTEL;
    }

    @Override
    public String getInterfaceName() {
        // The relative interface path the HTTP layer calls for this request.
        return "_1_2/GeteLongCooperativeBanks";
    }

    @Override
    public boolean isNeedCache() {
        // Caching is off, so the zero period below never takes effect.
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        // Null because this request carries no distinguishing parameters.
        return null;
    }
}
