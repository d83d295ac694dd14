/*
 * Orders train list entries by departure time text, earliest first; a null first argument sorts
 * ahead.
 */
package com.solberio.android.train.model;

import com.solberio.android.business.train.TrainListModel;

import java.util.Comparator;

public class TrainDepartTimeComparator implements Comparator<TrainListModel> {
    @Override
    public int compare(TrainListModel object1, TrainListModel object2) {
        if (object1 == null) {
            return -1;
        }
        if (object2 == null) {
            return 1;
        }

        // Only the time is compared, with no date, and it is compared as plain text, so "08:00"
        // sorts before "21:15".
        String s1 = object1.departTime;
        String s2 = object2.departTime;
        return s1.compareTo(s2);
    }
}
