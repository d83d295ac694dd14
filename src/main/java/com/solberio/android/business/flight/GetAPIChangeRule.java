/*
 * Holds one titled rule text; Type separates a refund rule from a change rule.
 */
package com.solberio.android.business.flight;

import java.io.Serializable;

public class GetAPIChangeRule implements Serializable {

    /** 0 refund rule, 1 change rule. */
    public int Type;
    public String Title;
    public String Content;
}
