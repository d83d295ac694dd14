package com.solberio.android.business.taxi;

import java.io.Serializable;

public class CityCarModel implements Serializable {

    /** The city's name with its trailing "市". */
    public String name;
    /** The car levels offered, e.g. "100,200". */
    public String requireLevel;
}
