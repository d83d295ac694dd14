/*
 * Holds a city's name and its English name.
 */
package com.solberio.android.business.flight;

import java.io.Serializable;

public class FlightCityModel implements Serializable {
    public String name;
    public String enName;
}
