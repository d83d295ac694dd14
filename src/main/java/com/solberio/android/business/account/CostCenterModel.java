/*
 * Groups the CostCenterSelectItem entries that belong to one cost center.
 */
package com.solberio.android.business.account;

import java.io.Serializable;
import java.util.ArrayList;

public class CostCenterModel implements Serializable {

    public ArrayList<CostCenterSelectItem> selecteItems;

}
