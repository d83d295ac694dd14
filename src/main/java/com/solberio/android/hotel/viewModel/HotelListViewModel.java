package com.solberio.android.hotel.viewModel;

/**
 * View model of the hotel list screens. HotelAroundActivity only creates one; it holds nothing yet.
 */
public class HotelListViewModel {
}
