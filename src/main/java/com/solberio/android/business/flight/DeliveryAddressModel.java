/*
 * Holds a shorter delivery address: an id, the receiver, province, canton and street address.
 */
package com.solberio.android.business.flight;

import java.io.Serializable;

public class DeliveryAddressModel implements Serializable {
    public int id;
    public String receiver;
    public String provinceName;
    public String cantonName;
    public String address;
}
