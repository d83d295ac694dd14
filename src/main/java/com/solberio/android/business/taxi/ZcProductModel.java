package com.solberio.android.business.taxi;

import java.io.Serializable;

/**
 * One car type of a taxi order.
 */
public class ZcProductModel implements Serializable {

    public String Photo;
    public String Name;
    public float Price;
}
