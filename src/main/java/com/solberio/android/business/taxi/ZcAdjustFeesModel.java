/*
 * One fee adjustment of a taxi order, packed into a single string.
 */
package com.solberio.android.business.taxi;

import java.io.Serializable;

public class ZcAdjustFeesModel implements Serializable {

    /** "title#.../#amount" */
    public String adjustValue;
}
