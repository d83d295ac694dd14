/*
 * Abstract view-model holding one private FlightViewModelComponent reference and no methods.
 */
package com.solberio.android.common.viewModel;

import com.solberio.android.Injector.Flight.FlightViewModelComponent;

public abstract class SelectGroupViewModel {

    private FlightViewModelComponent mFlightViewModelComponent;
}
