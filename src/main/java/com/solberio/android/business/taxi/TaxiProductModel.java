/*
 * Shared by the car type reply and the place order request.
 */
package com.solberio.android.business.taxi;

import java.io.Serializable;

public class TaxiProductModel implements Serializable {

    /** 车型名称 */
    public String name;

    /** 预估价 (元) */
    public double price;
}
