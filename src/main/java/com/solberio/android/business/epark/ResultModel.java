/*
 * Wraps one OrderDetail, a static nested Serializable class. OrderDetail holds an int status code
 * and the park and take-car appointment times as strings.
 */
package com.solberio.android.business.epark;

import java.io.Serializable;

/** A parking (e-park) order. */
public class ResultModel implements Serializable {
    public OrderDetail orderDetail;

    public static class OrderDetail implements Serializable {
        public int statusCode;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String parkedAppointment;
        public String takeCarAppointment;
    }
}
