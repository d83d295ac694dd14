/*
 * Holds a single PName string for one entry of a refund.
 */
package com.solberio.android.business.flight;

import java.io.Serializable;

public class RefundItem implements Serializable {

    public String PName;
}
