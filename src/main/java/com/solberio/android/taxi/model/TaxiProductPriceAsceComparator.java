package com.solberio.android.taxi.model;

import com.solberio.android.business.taxi.TaxiProductModel;

import java.util.Comparator;

/**
 * Car types by estimated price, cheapest first: compare gives 1 when a costs more than b.
 */
public class TaxiProductPriceAsceComparator implements Comparator<TaxiProductModel> {

    @Override
    public int compare(TaxiProductModel a, TaxiProductModel b) {
        return Double.compare(a.price, b.price);
    }
}
