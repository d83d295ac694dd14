package com.solberio.android.business.comm;

import java.io.Serializable;

/** The date heading a group of trips. */
public class TravelTimeModel implements Serializable {
    public String time;
}
