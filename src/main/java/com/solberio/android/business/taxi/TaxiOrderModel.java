/*
 * One taxi order with its route, driver, car and fees. It holds addresses and coordinates for both
 * ends, the car types ordered in zcProducts, and fee adjustments in zcAdjustFees, plus the
 * driver's name, rating and phone and the car model and plate.
 */
package com.solberio.android.business.taxi;

import java.io.Serializable;
import java.util.ArrayList;

public class TaxiOrderModel implements Serializable {

    public String OrderId;
    /** 43 finished, the fee may be disputed. */
    public int OrderStatus;
    /** "/Date(ms)/" */
    public String OrderTime;
    public String SpecialId;
    /** URL-encoded. */
    public String StartAddr;
    public String DestAddr;
    public double StartLat;
    public double StartLng;
    public double DestLat;
    public double DestLng;
    public ArrayList<ZcProductModel> zcProducts;
    public String DriverName;
    public float DriverStar;
    public String DriverPhone;
    public String CarModel;
    public String CarPlateId;
    public ArrayList<ZcAdjustFeesModel> zcAdjustFees;
}
