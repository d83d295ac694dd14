/*
 * One guest of a hotel order: a name and a cost center.
 */
package com.solberio.android.business.hotel;

import java.io.Serializable;

public class HotelOrderGuest implements Serializable {

    public String userName;
    public String costCenter;
}
