/*
 * Holds a single reason code and nothing else.
 */
package com.solberio.android.business.account;

import java.io.Serializable;

public class ReasonModel implements Serializable {
    public String reasonCode;
}
