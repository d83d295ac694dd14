package com.solberio.android.storage;

import com.solberio.android.business.account.PersonModel;

import java.util.ArrayList;

/**
 * The travellers of the booking under way, shared by the screens that build it: who travels,
 * whether it is a flight booking, and whether it keeps the travel policy.
 */
public class GuestKeeper {

    private static GuestKeeper instance;

    public ArrayList<PersonModel> guests = new ArrayList<>();
    public boolean isFlight;
    /** False once a policy breach is found. */
    public boolean isLegal = true;

    public static synchronized GuestKeeper getInstance() {
        if (instance == null) {
            instance = new GuestKeeper();
        }
        return instance;
    }

    /** Starts a new booking: no guests, not a flight, within policy. */
    public void clear() {
        guests.clear();
        isFlight = false;
        isLegal = true;
    }

    /** Drops the kept booking altogether (on leaving the app). */
    public void destroy() {
        synchronized (GuestKeeper.class) {
            guests.clear();
            instance = null;
        }
    }
}
