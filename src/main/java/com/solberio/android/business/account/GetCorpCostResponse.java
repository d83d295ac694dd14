/*
 * Lists the corporation's cost centers, each with its selected items.
 */
package com.solberio.android.business.account;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class GetCorpCostResponse extends ResponseData {

    public ArrayList<CostCenterModel> costCenters;

}
