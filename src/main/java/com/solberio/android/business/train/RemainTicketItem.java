/*
 * Empty Serializable item type; it declares no fields of its own.
 */
package com.solberio.android.business.train;

import java.io.Serializable;

public class RemainTicketItem implements Serializable {
}
