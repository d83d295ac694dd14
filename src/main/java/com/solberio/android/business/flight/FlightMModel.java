/*
 * Holds a flight summary with capitalized fields: flight number, airline, times, airports, cabin
 * class and its name, and a float price.
 */
package com.solberio.android.business.flight;

import java.io.Serializable;

public class FlightMModel implements Serializable {

    public String FlightNo;
    public String AirLineName;
    public String TakeOffTime;
    public String ArriveTime;
    public String DPortName;
    public String APortName;
    /** Cabin (sub)class, e.g. "Y". */
    public String Class;
    public String ClassName;
    public float Price;
}
