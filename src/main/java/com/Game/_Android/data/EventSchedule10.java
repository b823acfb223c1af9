package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header count 3 matches the event rows. Two rows share time 0.
 */
public interface EventSchedule10 extends SpriteTables, DeviceTables {
// Header row, then one five-value row per event, led by its time.
public final static int events[] = new int[]
{
        517, 3, -1, -1 ,-1,
        0, 12, 9, 1, 5,
        0, 1, 9, 4,1 ,
        11500, 1, 9, 3, 1,
};
}
