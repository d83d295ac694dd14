/*
 * Five flight sort orders: time and price each way, plus duration.
 */
package com.solberio.android.enumtype;

public enum FlightSortEnum {

	sortByTime,
	sortByTimeDsce,
	sortByPriceAsce,
	sortByPriceDsce,
	sortByDuration;
}
