package com.solberio.android.business.flight;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class GetAPIChangeRuleResponse extends ResponseData {

    public ArrayList<GetAPIChangeRule> Tui;
    /** Whether the ticket may be endorsed to another airline. */
    public boolean TShow;
    public String Remark;
}
