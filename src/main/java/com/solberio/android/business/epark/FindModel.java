/*
 * Holds a parking order's number, its creation time, and the park and take-car appointment
 * strings.
 */
package com.solberio.android.business.epark;

import java.io.Serializable;

public class FindModel implements Serializable {

    public String orderNumber;
    /** "yyyy-MM-dd HH:mm:ss" */
    public String created;
    public String parkedAppointment;
    public String takeCarAppointment;
}
