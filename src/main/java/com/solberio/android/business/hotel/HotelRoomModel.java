/*
 * Empty Serializable type with no fields of its own.
 */
package com.solberio.android.business.hotel;

import java.io.Serializable;

public class HotelRoomModel implements Serializable {
}
