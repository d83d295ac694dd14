/*
 * Orders train list entries by arrival date, then time, earliest first; a null first argument
 * sorts ahead.
 */
package com.solberio.android.train.model;

import com.solberio.android.business.train.TrainListModel;

import java.util.Comparator;

public class TrainArriveTimeComparator implements Comparator<TrainListModel> {
    @Override
    public int compare(TrainListModel object1, TrainListModel object2) {
        if (object1 == null) {
            return -1;
        }
        if (object2 == null) {
            return 1;
        }

        // The joined date and time are compared as text, so the order follows the clock only with
        // zero-padded fields: on the same date, "09:05" sorts before "10:30".
        String s1 = object1.arriveDate + " " + object1.arriveTime;
        String s2 = object2.arriveDate + " " + object2.arriveTime;
        return s1.compareTo(s2);
    }
}
