/*
 * One selectable cost-center entry: its id, display text and costHeads.
 */
package com.solberio.android.business.account;

import java.io.Serializable;

public class CostCenterSelectItem implements Serializable {

    public int id;

    public String itemText;

    public String costHeads;

}
