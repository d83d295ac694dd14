/*
 * Carries a list of remaining ticket items under remainTickets.
 */
package com.solberio.android.business.train;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class RemainingTicketsResponse extends ResponseData {
    public ArrayList<RemainTicketItem> remainTickets;
}
