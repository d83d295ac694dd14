/*
 * One peripheral hotel: its id, name, image text and minimum price.
 */
package com.solberio.android.business.hotel;

import java.io.Serializable;

public class HotelPeripheralModel implements Serializable {
    public String hotelId;
    public String hotelName;
    public String image;
    public double minPrice;
}
