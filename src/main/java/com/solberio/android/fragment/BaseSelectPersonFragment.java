/*
 * Abstract fragment base whose subclasses must add the currently selected person.
 */
package com.solberio.android.fragment;

import android.app.Fragment;

public abstract class BaseSelectPersonFragment extends Fragment{
    public abstract void addSelectedPerson();
}
