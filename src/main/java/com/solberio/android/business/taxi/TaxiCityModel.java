package com.solberio.android.business.taxi;

import java.io.Serializable;

public class TaxiCityModel implements Serializable {

    public String name;

    public int cityId;

    /** The DiDi car levels the city offers. */
    public String cityCarLevel;

    /** 城市名首字母 (A-Z) */
    public String enNameDiDi;

    /** True for the first city under its letter: the list shows the letter above it. */
    public boolean isTitle;

    public String title;

    public String getFirstLetter() {
        return enNameDiDi == null ? "" : enNameDiDi;
    }
}
