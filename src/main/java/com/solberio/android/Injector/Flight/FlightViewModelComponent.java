package com.solberio.android.Injector.Flight;

/**
 * Dagger component of the flight view models; the view models keep it to inject what they use.
 */
public interface FlightViewModelComponent {
}
