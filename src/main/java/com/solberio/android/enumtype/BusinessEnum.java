/*
 * Names the two businesses, train and hotel, as enum constants.
 */
package com.solberio.android.enumtype;

public enum BusinessEnum {
    BUSINESS_TRAIN, BUSINESS_HOTEL
}
