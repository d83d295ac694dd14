/*
 * Holds one saved delivery address: receiver, mobile, zip code and street address, plus province,
 * city and canton, each given as both an id and a name.
 */
package com.solberio.android.business.flight;

import java.io.Serializable;

public class CommonDeliveryAddressModel implements Serializable {
    public int addId;
    public String receiver;
    public String mobile;
    public String zipCode;
    public String address;
    public int provinceId;
    public String provinceName;
    public int cityId;
    public String cityName;
    public int cantonId;
    public String cantonName;
}
