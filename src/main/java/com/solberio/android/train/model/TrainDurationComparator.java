package com.solberio.android.train.model;

import com.solberio.android.business.train.TrainListModel;

import java.util.Comparator;

/**
 * 通过耗时比较
 *
 */
public class TrainDurationComparator implements Comparator<TrainListModel> {
    @Override
    public int compare(TrainListModel object1, TrainListModel object2) {
        if (object1 == null) {
            return -1;
        }
        if (object2 == null) {
            return 1;
        }

        // Shorter runTime sorts first, so a list sorted with this runs from the quickest train to
        // the slowest; equal runTimes compare as 0.
        int s1 = object1.runTime;
        int s2 = object2.runTime;
        if (s1 > s2) {
            return 1;
        } else if (s1 < s2) {
            return -1;
        }
        return 0;
    }
}
