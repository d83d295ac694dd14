/*
 * One district of a city: its id and its name, both strings.
 */
package com.solberio.android.business.hotel;

import java.io.Serializable;

public class HotelDistrictsModel implements Serializable {
    public String id;
    public String name;
}
